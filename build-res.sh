#!/bin/bash
# Unpacks the AARs that Maven copied (their classes into target/classes, the test ones into
# target/test-classes) and makes R and the resource package with Debian's aapt, for Robolectric.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES=(-S src/main/res)
PACKAGES=
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        d=$T/aar/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*'
        done
        [ "$2" = "$T/classes" ] || continue
        [ -s "$d/R.txt" ] || continue
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        PACKAGES=$PACKAGES${PACKAGES:+:}$p
        # androidx.core's res clashes with support-compat's in aapt 1; its R still gets made.
        [ "$p" = androidx.core ] || { [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res"); }
    done
    return 0
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" "${RES[@]}" --extra-packages "$PACKAGES" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dalvono.funbox
PROPS
