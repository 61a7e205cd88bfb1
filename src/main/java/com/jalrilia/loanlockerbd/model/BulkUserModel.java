/*
 * Wraps a list of strings that is public, starts empty and is never null unless reassigned.
 */
package com.jalrilia.loanlockerbd.model;

import java.util.ArrayList;

public class BulkUserModel {
    public ArrayList<String> data = new ArrayList<>();

    public ArrayList<String> getData() {
        return data;
    }
}
