package com.norbetra.play.model.bean;

/**
 * An entry of the old category API; no field is read.
 */
public class Category {
}
