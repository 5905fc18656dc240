// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.framework;

/**
 * The manager that the JCore host hands to each server component it initializes.
 */
public class ComponentMgr {
}
