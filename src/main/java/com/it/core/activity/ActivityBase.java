package com.it.core.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.it.core.fragments.Section;
import com.it.core.network.NetworkParams;
import com.it.core.tools.PreferenceHelper;

import java.util.ArrayList;

/**
 * Base activity: checks the web service address, and holds the side menu built from sections
 */
public class ActivityBase extends Activity {

    private String mWebServiceUrl;
    private DrawerLayout mDrawerLayout;
    private ListView mMenuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( TextUtils.isEmpty(PreferenceHelper.getWebServiceUrl()) ) {
            onUrlNotSetUp();
        }
        mWebServiceUrl = PreferenceHelper.getWebServiceUrl();
        onAfterCreate();
    }

    /**
     * Called at the end of onCreate, after the base set-up
     */
    protected void onAfterCreate() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = PreferenceHelper.getWebServiceUrl();
        if ( !isFinishing() && !TextUtils.equals(mWebServiceUrl, url) ) {
            mWebServiceUrl = url;
            onUrlChanged();
        }
    }

    /**
     * Called on create when no web service address is stored
     */
    protected void onUrlNotSetUp() {
    }

    /**
     * Called on resume when the stored web service address is no longer the one the activity started with
     */
    protected void onUrlChanged() {
    }

    protected boolean isNetworkConnected() {
        return NetworkParams.isNetworkConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == android.R.id.home ) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Put the content view into a drawer with the side menu, then fill the menu
     */
    protected void createSlidingMenu() {
        if ( mDrawerLayout == null ) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View view = content.getChildAt(0);
            content.removeView(view);
            mDrawerLayout = new DrawerLayout(this);
            mDrawerLayout.addView(view, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mMenuList = new ListView(this);
            mMenuList.setBackgroundColor(Color.WHITE);
            int width = (int) (280 * getResources().getDisplayMetrics().density);
            mDrawerLayout.addView(mMenuList, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
            content.addView(mDrawerLayout);
            mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuItemClick(id);
                }
            });
            mMenuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuItemLongClick(id);
                    return true;
                }
            });
        }
        updateMenu();
    }

    /**
     * Rebuild the side menu from the sections createMenu gets
     */
    protected void updateMenu() {
        if ( mMenuList != null ) {
            createMenu(new ArrayList<Section>());
        }
    }

    /**
     * Show the given sections in the side menu; subclasses add their sections and call this
     * @param sections Menu sections
     */
    public void createMenu(ArrayList<Section> sections) {
        final ArrayList<Object> rows = new ArrayList<Object>();
        for (Section section : sections) {
            rows.add(section.getTitle());
            rows.addAll(section.getItems());
        }
        mMenuList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                Object row = rows.get(position);
                return row instanceof Section.SectionItem ? ((Section.SectionItem) row).id : -1;
            }

            @Override
            public boolean isEnabled(int position) {
                return rows.get(position) instanceof Section.SectionItem;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(ActivityBase.this);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                view.setTextColor(Color.BLACK);
                Object row = rows.get(position);
                if ( row instanceof Section.SectionItem ) {
                    Section.SectionItem item = (Section.SectionItem) row;
                    view.setText(item.title);
                    int icon = item.icon != null ? getResources().getIdentifier(item.icon, "drawable", getPackageName()) : 0;
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
                } else {
                    view.setText((String) row);
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                    view.setBackgroundColor(Color.LTGRAY);
                }
                return view;
            }
        });
    }

    /**
     * Open or close the side menu
     */
    protected void toggleMenu() {
        if ( mDrawerLayout != null ) {
            if ( mDrawerLayout.isDrawerOpen(mMenuList) ) {
                mDrawerLayout.closeDrawer(mMenuList);
            } else {
                mDrawerLayout.openDrawer(mMenuList);
            }
        }
    }

    /**
     * Side menu item tapped
     * @param id Item id
     */
    public void onMenuItemClick(long id) {
    }

    /**
     * Side menu item long pressed
     * @param id Item id
     */
    public void onMenuItemLongClick(long id) {
    }
}
