/*
 * prepare takes no arguments and keeps no state, so extra calls change nothing.
 */
package com.solmelio.gansu.dao.store;

/**
 * MainDao calls prepare() before the JSON site request. Nothing in this library reads what it would
 * prepare, so it does nothing here.
 */
public class SiteStore {
    public static void prepare() {
    }
}
