/*
 * Wraps a Crashlytics crash-reporting kit through JavaObject reflection calls, so the app can log
 * messages and attach key/value strings to crash reports. _class_globals creates an empty
 * JavaObject holder. _initialize then fills that holder with a new Crashlytics instance, builds a
 * Fabric object for the given context with that kit, and hands it to Fabric.with. _logmessage and
 * _setcustomvalue forward to the same instance, so _initialize must run before either is called.
 */
package com.bradeza.SelfieLight;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class crashlytics extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance. The sub table htSubs is static, so it is loaded on
     * the first instance and shared by later ones. Class globals are then set up by direct
     * reflection in shell mode, or by raising the class_globals event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bradeza.SelfieLight.crashlytics");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", crashlytics.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _crashlytics = null;
public com.bradeza.SelfieLight.main _main = null;
public com.bradeza.SelfieLight.preview _preview = null;
public com.bradeza.SelfieLight.statemanager _statemanager = null;
public com.bradeza.SelfieLight.starter _starter = null;
public com.bradeza.SelfieLight.rotate _rotate = null;
public com.bradeza.SelfieLight.saving _saving = null;
public com.bradeza.SelfieLight.savingfilter _savingfilter = null;
public com.bradeza.SelfieLight.market _market = null;
public com.bradeza.SelfieLight.info _info = null;
public com.bradeza.SelfieLight.filters _filters = null;
public String  _class_globals() throws Exception{
_crashlytics = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public String  _logmessage(String _data) throws Exception{
// Uses the instance set up in _initialize; before that, _crashlytics wraps no object.
_crashlytics.RunMethod("log",new Object[]{(Object)(_data)});
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.object.JavaObject _context) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _fabric = new anywheresoftware.b4j.object.JavaObject();
_crashlytics.InitializeNewInstance("com.crashlytics.android.Crashlytics",(Object[])(__c.Null));
anywheresoftware.b4j.object.JavaObject _javaobject_crashlytics = new anywheresoftware.b4j.object.JavaObject();
// Fabric$Builder.kits expects a Kit array, so the single Crashlytics instance is wrapped in a
// one-element array typed as Kit.
_javaobject_crashlytics.InitializeArray("io.fabric.sdk.android.Kit",new Object[]{(Object)(_crashlytics.getObject())});
// Builder(context).kits(crashlytics).build() registers the kit with Fabric
anywheresoftware.b4j.object.JavaObject _builder = _fabric.InitializeNewInstance("io.fabric.sdk.android.Fabric$Builder",new Object[]{(Object)(_context.getObject())}).RunMethodJO("kits",new Object[]{(Object)(_javaobject_crashlytics.getObject())});
_fabric.setObject(_builder.RunMethod("build",(Object[])(__c.Null)));
// Fabric.with is static, so the call targets the class through InitializeStatic and passes the
// built Fabric as its argument.
new anywheresoftware.b4j.object.JavaObject().InitializeStatic("io.fabric.sdk.android.Fabric").RunMethod("with",new Object[]{(Object)(_fabric.getObject())});
return "";
}
public String  _setcustomvalue(String _key,String _value) throws Exception{
_crashlytics.RunMethod("setString",new Object[]{(Object)(_key),(Object)(_value)});
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender, then reports that no sub is dispatched by name in this class.
return BA.SubDelegator.SubNotFound;
}
}
