package com.valletia.RVMS.CPR.modelentities.plsp;

import com.valletia.RVMS.CPR.modelentities.LookupObject;

/**
 * Entry of the master login lang list: id (stored as the language id) and name.
 */
public class LanguagePostObject extends LookupObject {
}
