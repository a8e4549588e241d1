package com.nightonke.boommenu;

/**
 * Stand-in for the boom menu library: the kinds of boom buttons.
 */
public enum c_2 {
    Ham, SimpleCircle, TextInsideCircle, TextOutsideCircle
}
