/*
 * Gson type token for HashMap<String, Float>, used to deserialize stored filter alphas.
 */
package com.dorderio.cameraselfie.photofilter.settings;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class FilterAlphaTypeToken extends TypeToken<HashMap<String, Float>> {

}
