/*
 * SAX handler base that gathers element text into mBuf and exposes a ResponseObject. startDocument
 * resets both, so each parse starts empty, and characters needs it to run first.
 */
package com.teltavia.beibei.util;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseParser extends DefaultHandler {
	public ResponseObject mRespObj = new ResponseObject();
	public StringBuffer mBuf;
	public void characters(char[] ch, int start, int length) throws SAXException {
		mBuf.append(ch, start, length);
	}
	public void startDocument() throws SAXException {
		mBuf = new StringBuffer();
		mRespObj = new ResponseObject();
	}
	public ResponseObject getRespObject() {
		return mRespObj;
	}
}
