/*
 * Mutable holder pairing an int position with an int value.
 */
package com.cynelor.scheduler;

/**
 * Helper class holding a position and a value.
 */
class ValueSet {    
    public int pos;
    public int value; 
}
