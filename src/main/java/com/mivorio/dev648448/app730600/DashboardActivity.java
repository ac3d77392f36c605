/*
 * An abstract base activity for dashboard screens. onCreate either hides the action bar or finds
 * this activity's position among the names from getActivityClasses, then loads a banner ad if the
 * subclass wants one and always refreshes AdLoader. The options menu adds a share item to the
 * inflated dashboard menu. Selecting share starts the share intent; other items go to NavUtils and
 * then to the superclass.
 */
package com.mivorio.dev648448.app730600;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity
{
    /**
     * Position of this activity in getActivityClasses, or -1 when there is no match or it has not
     * been computed.
     */
    int matchedIndex;
    private ImageView imageView;

    public DashboardActivity()
    {
        matchedIndex = -1;
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        String names[];
        String className;
        String myPackage;
        int index = 0;
        super.onCreate(savedInstanceState);
        if(shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null)
                actionBar.hide();
        } else
        if(matchedIndex == -1)
        {
            // Find this activity's position among the listed activity class names
            names = getActivityClasses();
            className = getClass().getName();
            myPackage = getPackageName() + ".";
            int count = names.length;
            // Names are relative to the package. Example: package "com.x" with names {"A", "B"}
            // matches class "com.x.B" at index 1.
            while(index < count && !className.equals(myPackage + names[index]))
                index++;
            // The loop reaching count means no name matched.
            if(index == count)
                index = -1;
            matchedIndex = index;
        }
        if(shouldShowContentAd())
            AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));

        AdLoader.refresh();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        if(menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        // The share item is added in code on top of the inflated menu, and is always shown as an
        // action.
        MenuItem menuItem =
                menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(menuItem != null)
        {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the drawable references so the view no longer holds its images after destroy.
        if(imageView!= null)
        {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch(menuItem.getItemId())
        {
            default:
                // Returns false only when neither NavUtils nor the superclass handled the item.
                if(!NavUtils.handleMenuItem(this, menuItem) && !super.onOptionsItemSelected(menuItem))
                    return false;
                break;
            case R.id.share:
                startActivity(FeatureFlags.createShareIntent(this));
                break;
        }


        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }
}
