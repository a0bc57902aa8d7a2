/*
 * Handles drawer menu selections: the item is unchecked, the activity's menu groups are refreshed
 * and the drawer is closed before the activity acts on the item. It returns true to mark the event
 * as handled.
 */
package com.app.impossibletosleep;

import android.view.MenuItem;

class MenuItemListener implements android.support.design.widget.NavigationView.OnNavigationItemSelectedListener {
    final MainAlarmActivity activity;

    MenuItemListener(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(false);
        this.activity.updateMenuGroups();
        this.activity.drawerLayout.closeDrawers();
        this.activity.handleMenuItem(menuItem);
        return true;
    }
}
