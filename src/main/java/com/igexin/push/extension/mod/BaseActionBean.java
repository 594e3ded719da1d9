package com.igexin.push.extension.mod;

/** An action of a push task. */
public class BaseActionBean {
}
