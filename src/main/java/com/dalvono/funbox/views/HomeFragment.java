package com.dalvono.funbox.views;

/**
 * Home of deep-link users: the same content home as HomeNativeFragment.
 */
public class HomeFragment extends HomeNativeFragment {
}
