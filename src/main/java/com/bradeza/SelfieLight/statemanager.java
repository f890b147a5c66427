/*
 * Settings load lazily: every accessor goes through _loadsettings, which reads the file on first
 * use or else starts an empty map. SetSetting changes only the in-memory map, so changes reach the
 * file only when SaveSettings runs.
 */
package com.bradeza.SelfieLight;

import anywheresoftware.b4a.BA;

/**
 * Code module: the settings, as strings in a map, read once from a file in File.DirInternal and
 * written back by SaveSettings. Subs are static; main calls them through its module field.
 */
public class statemanager {
private static statemanager mostCurrent = new statemanager();
public static Class<?> getObject() {
	return statemanager.class;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.collections.Map _settings = null;
public static String _filename = "";
public static String  _process_globals() throws Exception{
_settings = new anywheresoftware.b4a.objects.collections.Map();
_filename = "settings.txt";
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _loadsettings(BA _ba) throws Exception{
// The file is read only while the map is uninitialized, so later calls return the same map without
// touching disk.
if (_settings.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename)) { 
_settings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename);
 }else {
_settings.Initialize();
 };
 };
return _settings;
}
public static String  _getsetting(BA _ba,String _key,String _default) throws Exception{
// A missing key yields the default. For example, a key never set, asked for with default "1",
// returns "1".
return BA.ObjectToString(_loadsettings(_ba).GetDefault((Object)(_key),(Object)(_default)));
}
public static String  _getstoredsetting(BA _ba,String _key) throws Exception{
return _getsetting(_ba,_key,"");
}
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
_loadsettings(_ba).Put((Object)(_key),(Object)(_value));
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
// The whole map is written, replacing the previous file contents.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename,_loadsettings(_ba));
return "";
}
}
