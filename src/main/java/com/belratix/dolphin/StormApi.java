package com.belratix.dolphin;

import com.belratix.base.StormApiRequestDelegate;
import java.util.Set;

public class StormApi {
	public static StormApi instance() {
		return null;
	}
	public void requestPart(int itemId, Set<String> profileIds, StormApiRequestDelegate d) {
	}
	public void setAccountName(String name, StormApiRequestDelegate d) {
	}
}
