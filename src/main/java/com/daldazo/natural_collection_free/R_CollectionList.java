package com.daldazo.natural_collection_free;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeSet;

import lib.livewallpaper_lib.MyCommon;

/**
 * Lists the R.drawable ids whose names begin with a word, in name order, so that number00 …
 * number09 stand at their digit's index.
 */
public class R_CollectionList {
	private static final R_CollectionList instance = new R_CollectionList();
	private MyCommon myCommon = new MyCommon();

	public static R_CollectionList getInstance() {
		return instance;
	}

	public ArrayList<Integer> getList(String word) {
		TreeSet<String> names = new TreeSet<String>();
		for (Field f : R.drawable.class.getFields()) {
			if (f.getName().startsWith(word)) {
				names.add(f.getName());
			}
		}
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String name : names) {
			list.add(myCommon.getClassMember(R.drawable.class, name));
		}
		return list;
	}
}
