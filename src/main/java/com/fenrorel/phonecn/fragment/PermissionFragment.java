package com.fenrorel.phonecn.fragment;

import com.dalraria.ui.EZPermissionFragment;

/**
 * The view-less fragment the app's screens add to ask for the permissions they need on creation;
 * the request itself is EZPermissionFragment's.
 */
public class PermissionFragment extends EZPermissionFragment {
}
