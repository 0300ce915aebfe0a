/*
 * Plain class with an empty body: no fields or methods.
 */
package com.norbetra.play.model.dao;

public class HotSpotDaoImpl {

}
