package com.belratix.app.model;

import com.belratix.dolphin.drive.DriveModel;

public class Land extends DriveModel {
	public Land() {
	}
}
