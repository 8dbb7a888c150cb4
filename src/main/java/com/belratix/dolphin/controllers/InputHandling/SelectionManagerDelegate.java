package com.belratix.dolphin.controllers.InputHandling;

public interface SelectionManagerDelegate {
}
