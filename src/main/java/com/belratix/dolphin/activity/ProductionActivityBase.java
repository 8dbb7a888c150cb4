package com.belratix.dolphin.activity;

public class ProductionActivityBase extends MarketActivityBase {
	public ProductionActivityBase() {
	}
}
