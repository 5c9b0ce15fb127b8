/*
 * The constant names are matched as strings by CacheUtils.canUse, so renaming one breaks the
 * match.
 */
package com.quaneren.phonelocation.net.net.constants;

/**
 * Features sold in the app; the backend lists the bought ones by name.
 */
public enum FeatureEnum {
    LOCATION
}
