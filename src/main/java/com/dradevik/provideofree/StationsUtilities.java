/*
 * Holds static, process-wide state shared between screens: a current item, a list of History
 * entries and two fixed arrays of names and URLs filled in order. initialization must run before
 * addToAllNames, and initializationOfUrls before addToAllUrls, because each add writes into the
 * array those methods create.
 */
package com.dradevik.provideofree;

import datainfo.History;
import datainfo.ItemInfo;

import java.util.ArrayList;

public class StationsUtilities {
	
	public static ItemInfo curentItemInfo; 
	

	public static ItemInfo getCurentItemInfo() {
		return curentItemInfo;
	}
	public static void setCurentItemInfo(ItemInfo curentItemInfo) {
		StationsUtilities.curentItemInfo = curentItemInfo;
	}
	public static ArrayList<History> allItemsInfo;
	public static ArrayList<History> getAllItemsInfo() {
		return allItemsInfo;
	}
	public static void setAllItemsInfo(ArrayList<History> allItemsInfo) {
		StationsUtilities.allItemsInfo = allItemsInfo;
	}
	public static int nameNo = -1;
	public static int urlNo = -1;
	public static String[] arOfNames ;
	public static void initialization()
	  { 
		 // Allows 10 names. The eleventh add throws ArrayIndexOutOfBoundsException. nameNo is reset
		 // with the array, so writes start again at index 0.
		 arOfNames = new String[10];
		 nameNo = -1;
		 allItemsInfo = new ArrayList<History>();
	  }
	public static void initializationOfUrls()
	  { 
		 // Allows 10 URLs. urlNo is reset with the array.
		 arOfurls = new String[10];
		 urlNo = -1;
		 
	  }
	public static void addToAllNames(String name)
	{
		// The counter is raised before the write, so after initialization the first name goes to
		// index 0, and nameNo holds the index of the last name written.
		nameNo = nameNo +1;
		arOfNames[nameNo] = name;
	}
	public static void addToAllUrls(String url)
	{
		// Same scheme as the names: urlNo starts at -1 and holds the index of the last URL
		// written.
		urlNo = urlNo+1;
		arOfurls[urlNo] = url;
	}
	public static String[] getArOfNames() {
		return arOfNames;
	}
	public static void setArOfNames(String[] arOfNames) {
		StationsUtilities.arOfNames = arOfNames;
	}
	public static String[] arOfurls;
	public static String[] getArOfurls() {
		return arOfurls;
	}
	public static void setArOfurls(String[] arOfurls) {
		StationsUtilities.arOfurls = arOfurls;
	} 

}
