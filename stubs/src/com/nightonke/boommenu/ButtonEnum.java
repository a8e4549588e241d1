package com.nightonke.boommenu;

/**
 * Stand-in for the boom menu library: the kinds of boom buttons.
 */
public enum ButtonEnum {
    Ham, SimpleCircle, TextInsideCircle, TextOutsideCircle
}
