package com.getui.gtc.base.annotation;

/**
 * Marks a method whose result depends on the device state it reads (the names it reads).
 */
public @interface MutableMethod {
    String name();
}
