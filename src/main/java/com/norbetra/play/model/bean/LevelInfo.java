package com.norbetra.play.model.bean;

/**
 * The receipt API's answer; no field is read.
 */
public class LevelInfo {
}
