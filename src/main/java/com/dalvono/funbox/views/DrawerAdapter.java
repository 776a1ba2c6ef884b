/*
 * Binds the drawer's menu list to rows. The selected position is read from MainActivity's static
 * field each time a row is bound, so a row's marking changes only when that row is bound again.
 */
package com.dalvono.funbox.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvono.funbox.R;
import com.dalvono.funbox.modles.DrawerMenu;
import com.dalvono.funbox.utils.updateApp;

import java.util.ArrayList;

/**
 * Drawer rows: an icon and a title each, the row at MainActivity.selectedMenuPosition marked as
 * selected. The upgrade row calls updateApp.clickOnUpdateApp when tapped.
 */
public class DrawerAdapter extends BaseAdapter {
    private final Context mContext;
    private final updateApp mUpdateApp;
    private final ArrayList<DrawerMenu> mMenus;

    public DrawerAdapter(Context context, updateApp updateApp, ArrayList<DrawerMenu> menus) {
        mContext = context;
        mUpdateApp = updateApp;
        mMenus = menus;
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public DrawerMenu getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the menu ids, not the positions.
        return mMenus.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why every state below, selection and click handling
        // included, is set on each bind instead of being kept from the row's earlier use.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_drawer_menu, parent, false);
        DrawerMenu menu = getItem(position);
        ((ImageView) row.findViewById(R.id.img_menu_icon)).setImageResource(menu.getIconResource());
        ((TextView) row.findViewById(R.id.txt_menu_title)).setText(menu.getTitle());
        boolean selected = position == MainActivity.selectedMenuPosition;
        row.setSelected(selected);
        row.setBackgroundResource(selected ? R.color.selectedRow : android.R.color.transparent);
        // The upgrade row handles its own tap. Because a clickable row consumes the touch, the
        // list's item click does not fire for this row.
        if (menu.getId() == DrawerMenu.UPGRADE_TO_PREMIUM) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateApp.clickOnUpdateApp();
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when the listener is null, so
            // clickable is turned off afterwards. Otherwise a recycled row would swallow taps that
            // are meant for the list's item click.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }
}
