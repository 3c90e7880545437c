/*
 * Turns two parsed plist arrays, one of apps and one of bundle pages, into App and BundlePage
 * lists, once, in the constructor. For each entry, the plist's is_new flag is honoured only if no
 * alert has been saved under that entry's name through UtilsMoreAppsAlerts. The number of entries
 * left marked new is kept for each list for callers to read. The getters hand out the stored lists
 * themselves.
 */
package com.c25k2.more_apps;

import android.content.Context;

import com.c25k2.utils.App;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;

import java.util.ArrayList;

public class MoreAppsManager {

	private Context context;
	
	private ArrayList<App> apps;
	
	private int newAppsCount = 0;
	private ArrayList<BundlePage> bundlePages;
	private int newPagesCount = 0;
	
	public MoreAppsManager(Context context, Array appsArray, Array bundlesArray) {
		// The context must be set before parsing, because both parsers look up saved alerts
		// through it.
		this.context = context;
		apps = parseApps(appsArray);
		bundlePages = parseBundlePages(bundlesArray);
	}
	
	/**
	 * Each element of appsArray must be a Dict; any other type throws ClassCastException.
	 */
	private ArrayList<App> parseApps(Array appsArray) {
		
		ArrayList<App> apps = new ArrayList<App>();
		
		int count = 0;
		
		for(int i=0; i < appsArray.size(); i++) {
			
			App app = new App();
			app.setName( ((Dict)appsArray.get(i)).getConfiguration("name").getValue() );
			app.setUrl( ((Dict)appsArray.get(i)).getConfiguration("url").getValue() );
			app.setImage( ((Dict)appsArray.get(i)).getConfiguration("icon").getValue() );
			String imageUrl = ((Dict)appsArray.get(i)).getConfiguration("banner568").getValue();

			// A saved alert for this name marks the app as already seen, so it is not new whatever
			// the plist says. Otherwise only is_new == 1 counts, so 0, 2 or -1 all read as not
			// new.
			if(UtilsMoreAppsAlerts.getAlert(context, app.getName()))
				app.setNew(false);
			else
				app.setNew(((Dict)appsArray.get(i)).getConfigurationInteger("is_new").getValue() == 1);

			if(app.isNew())
				count++;
			
			app.setPanelImage(imageUrl);
			apps.add(app);
		}
		
		// Set as a side effect of parsing. For example, three apps with is_new 1, one of them
		// already saved as an alert, give 2.
		newAppsCount = count;
		
		return apps;
	}
	
	private ArrayList<BundlePage> parseBundlePages(Array bundlesArray) {
		
		ArrayList<BundlePage> bundlePages = new ArrayList<BundlePage>();
		int count = 0;
		
		for(int i=0; i < bundlesArray.size(); i++) {
			
			Dict dict = (Dict)bundlesArray.get(i);
			String name = dict.getConfiguration("name").getValue();
			int is_new = dict.getConfigurationInteger("is_new").getValue();
			String iconUrl = dict.getConfiguration("iconUrl").getValue();
			String backgroundUrl = dict.getConfiguration("backgroundUrl").getValue();
			// Buttons give their position and size in the 800×1280 design units that
			// BundlePageCreator scales to the screen.
			Array buttonsArray = dict.getConfigurationArray("buttons");
			
			ArrayList<BundleButton> buttons = new ArrayList<BundleButton>();
			
			for(int j=0; j < buttonsArray.size(); j++) {
				
				String buttonName = ((Dict)buttonsArray.get(j)).getConfiguration("name").getValue();
				int posX = ((Dict)buttonsArray.get(j)).getConfigurationInteger("posX").getValue();
				int posY = ((Dict)buttonsArray.get(j)).getConfigurationInteger("posY").getValue();
				int width = ((Dict)buttonsArray.get(j)).getConfigurationInteger("width").getValue();
				int height = ((Dict)buttonsArray.get(j)).getConfigurationInteger("height").getValue();
				String imageUrl = ((Dict)buttonsArray.get(j)).getConfiguration("imageUrl").getValue();
				String linkUrl = ((Dict)buttonsArray.get(j)).getConfiguration("linkUrl").getValue();
				
				BundleButton bb = new BundleButton(buttonName, imageUrl, linkUrl, posX, posY, width, height);
				buttons.add(bb);
			}

			// Same rule as for apps: a saved alert for the page name overrides is_new.
			boolean isNew = false;
			if(UtilsMoreAppsAlerts.getAlert(context, name))
				isNew = false;
			else
				isNew = is_new == 1;

			if(isNew)
				count++;
			
			BundlePage p = new BundlePage(name, iconUrl, backgroundUrl, buttons, isNew);
			bundlePages.add(p);
		}
		
		newPagesCount = count;
		
		return bundlePages;
	}
	
	public ArrayList<App> getApps() {
		return apps;
	}

	public void setApps(ArrayList<App> apps) {
		this.apps = apps;
	}

	public int getNewAppsCount() {
		return newAppsCount;
	}

	/**
	 * Replaces the stored count only; the apps list and the apps' isNew flags are unchanged.
	 */
	public void setNewAppsCount(int newAppsCount) {
		this.newAppsCount = newAppsCount;
	}

	public ArrayList<BundlePage> getBundlePages() {
		return bundlePages;
	}

	public void setBundlePages(ArrayList<BundlePage> bundlePages) {
		this.bundlePages = bundlePages;
	}

	public int getNewPagesCount() {
		return newPagesCount;
	}

	public void setNewPagesCount(int newPagesCount) {
		this.newPagesCount = newPagesCount;
	}
}
