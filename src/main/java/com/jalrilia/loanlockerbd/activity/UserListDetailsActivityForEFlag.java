package com.jalrilia.loanlockerbd.activity;

/**
 * The customer details screen for a customer with a gsfId; the same screen and extras.
 */
public class UserListDetailsActivityForEFlag extends UserListDetailsActivity {
}
