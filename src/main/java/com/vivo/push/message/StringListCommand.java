/*
 * A package command that carries a list of strings. The flag selects command 2002 when true and
 * 2003 when false. The list goes out after PackageCommand's fields, and readFrom replaces it with
 * the list from the request.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;

import java.util.ArrayList;

/**
 * [用于保存字符串]
 */
public final class StringListCommand extends PackageCommand {
    private ArrayList<String> items;

    public StringListCommand(boolean flag, String pkgName, ArrayList<String> list) {
        super(flag ? 2002 : 2003, pkgName);
        // The reference is stored as it was given, so changes the caller makes to the list later
        // show up in writeTo.
        this.items = list;
    }

    @Override
    public final void readFrom(ClientRequest request) {
        super.readFrom(request);
        this.items = request.getStringArrayList(H1e40f260._se_v1("").intern());
    }

    @Override
    public final void writeTo(ClientRequest request) {
        super.writeTo(request);
        request.putStringArrayList(H1e40f260._se_v1("").intern(), this.items);
    }

    public final String toString() {
        // Puts a fixed label in front of PackageCommand's own toString text.
        return H1e40f260._se_v1("").intern() + super.toString();
    }
}
