package org.litepal.crud;

/**
 * Stand-in for LitePal's LitePalSupport (LitePal is not served): a model extending it is kept in
 * the table named after its class, one column for each of its fields.
 */
public class LitePalSupport {
}
