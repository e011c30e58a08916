/*
 * Loads generated protobuf message classes from a jar or a class directory and indexes them by
 * their upper-cased simple name. When a ManagedObjectsInfo is given, it also builds a type tree
 * for each class from its fields and getters. Either initialize method runs reset and then
 * register once, until reset clears the state again; fillManagedObjectsTypeInfo then walks
 * classMap and stores one ManagedObjectInfo per entry. Type building recurses through
 * getParameterInfo and getNonArrayParameterInfo, which share complexTypesInProgress to stop types
 * that contain themselves. parseFrom decodes a ByteString by reflection, through the static
 * parseFrom of the class's first non-interface member class.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.network.sic.Tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class ProtobufClassMap {

    private final static Logger LOG = LoggerFactory.getLogger(ProtobufClassMap.class);

    /**
     * Keyed by upper-cased simple name, so Foo.class is stored as FOO; a later class with the same
     * simple name replaces the earlier one.
     */
    HashMap<String, Class> classMap = new HashMap<String, Class>();
    /**
     * Set by initialize before registering, so a failed load is not retried until reset clears it.
     */
    boolean initialized = false;
    /**
     * Set by register from Tools.calculateMD5 of the path being registered; each recursive call
     * overwrites it.
     */
    private byte[] definitionsMD5;
    
    /**
     * Computed at construction from this class's code location; setIMPath replaces it, and
     * initialize() reads it.
     */
    private String pathToIM = getDefaultIMPath();
    
    /**
     * Optional; when null, initialize only registers classes and builds no type info.
     */
    ManagedObjectsInfo moInfo; 

    /**
     * Complex types whose fields are being filled, so a type that contains itself ends there.
     */
    private final Map<Class, ComplexTypeInfo> complexTypesInProgress = new HashMap<Class, ComplexTypeInfo>();

    public ProtobufClassMap() {

    }

    public ProtobufClassMap(ManagedObjectsInfo moInfo) {
        this.moInfo = moInfo;
    }

    /**
     * Underscores are removed but case is kept, so a match needs the upper-cased form: MY_OBJ
     * becomes MYOBJ and matches a class named MyObj, while myObj does not. Unknown names give
     * null.
     */
    public Class getClass(String name) {
        name = name.replace("_", "");
        if (classMap.containsKey(name)) {
            return classMap.get(name);
        } else {
            return null;
        }
    }

    /**
     * The getInstantiableClass call logs any missing getters at registration time; its result is
     * discarded.
     */
    private void registerClass(Class c) {
        classMap.put(c.getSimpleName().toUpperCase(), c);
        getInstantiableClass(c);        
    }

    /**
     * Returns null in three cases: c has no non-interface member class, that class has no public
     * parseFrom(ByteString), or decoding throws; only the last is logged. The method is invoked
     * with a null target, so it must be static.
     */
    public Object parseFrom(Class c, ByteString data) {
        Class instC = getInstantiableClass(c);
        if (instC != null) {
            Method instantiator = getParseFrom(instC);
            if (instantiator != null) {
                try {
                    return instantiator.invoke(null, data);
                } catch (Exception ex) {
                    LOG.error("Cannot decode protobuf object! " + c, ex);
                }
            }
        }
        return null;
    }

    /**
     * Takes the first member class in getDeclaredClasses order that is not an interface, or null
     * if there is none; the getter scan runs only for its error logging.
     */
    public Class getInstantiableClass(Class c) {
        Class[] sub = c.getDeclaredClasses();
        for (Class subClass : sub) {
            if (!subClass.isInterface() && subClass.isMemberClass()) {
                getParameterGetters(subClass);
                return subClass;
            }
        }
        return null;
    }

    private Method getParseFrom(Class c) {
        try {
            return c.getMethod("parseFrom", ByteString.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Maps each field ending in an underscore to its public getter: name_ becomes getName, and a
     * List-typed items_ becomes getItemsList. Fields starting with bitField are skipped, and a
     * missing getter is logged and left out rather than failing the call.
     */
    public List<Method> getParameterGetters(Class c) {
        List<Method> getters = new ArrayList<Method>();
        for (Field field : c.getDeclaredFields()) {
            String fieldName = field.getName();
            if (fieldName.endsWith("_") && !fieldName.startsWith("bitField")) {
                char temp[] = fieldName.substring(0, fieldName.length() - 1).toCharArray();
                temp[0] = Character.toUpperCase(temp[0]);
                String getterName = "get" + new String(temp);
                if (List.class.isAssignableFrom(field.getType())) {
                    getterName += "List";
                }
                try {
                    Method meth = c.getMethod(getterName);
                    getters.add(meth);
                } catch (Exception ex) {
                    LOG.error("Cannot get getter " + getterName + " in " + c, ex);
                }
            }
        }
        return getters;
    }

    /**
     * Also clears the shared ManagedObjectsInfo, so definitions from an earlier load do not
     * survive a reload.
     */
    public void reset() {
        classMap.clear();
        initialized = false;
        if (moInfo != null) {
            moInfo.clear();
        }
    }

    public byte[] getMD5() {
        return definitionsMD5;
    }

    public void register(File file) throws IOException, ClassNotFoundException {
        
        LOG.info("registering objects from " + file.getName());
        // Classes are resolved through a new loader over this file, with the thread's context
        // loader as its parent, so types the file refers to can also come from the application
        // classpath.
        ClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Thread.currentThread().getContextClassLoader());
        register(file, null, loader);
        
    }

    /**
     * packageName is null at the root and grows by one directory name per level, so
     * root/a/b/Foo.class loads a.b.Foo. A path that does not exist registers nothing.
     */
    private void register(File file, String packageName, ClassLoader loader) throws IOException, ClassNotFoundException {


        if (!file.exists()) {
            return;
        }
        
        definitionsMD5 = Tools.calculateMD5(file);

        if (!file.isDirectory()) {

            // A path that is not a directory is read as a jar. Entries whose name contains $ are
            // nested classes and are skipped here; getInstantiableClass reaches them through their
            // outer class.
            try (JarFile jarFile = new JarFile(file)) {
                Enumeration<JarEntry> allEntries = jarFile.entries();

                while (allEntries.hasMoreElements()) {
                    JarEntry entry = allEntries.nextElement();
                    if (!entry.isDirectory() && !entry.getName().contains("$") && entry.getName().endsWith("class")) {
                        // Everything from the first dot on is cut and slashes become dots, so
                        // a/b/Foo.class becomes a.b.Foo. A class that fails to load ends the whole
                        // jar scan with ClassNotFoundException, unlike in the directory branch.
                        String name = entry.getName().replaceFirst("\\..*", "").replace("/", ".");
                        LOG.info("loading " + name);
                        Class c = loader.loadClass(name);
                        registerClass(c);
                    }
                }
            }
        } else if (file.isDirectory()) {
            for (String entry : file.list()) {
                File subfile = new File(file.getAbsolutePath() + "/" + entry);
                if (subfile.isDirectory()) {
                    if (packageName != null) {
                        register(subfile, packageName + "." + entry, loader);
                    } else {
                        register(subfile, entry, loader);
                    }
                } else {
                    // Files in a directory are not filtered by extension, so any file name without
                    // $ is tried as a class; a failed load is logged and the scan goes on.
                    if (!entry.contains("$")) {
                        String name = entry.replaceFirst("\\..*", "");
                        LOG.info("loading " + name);
                        try {
                            String className = packageName != null ? packageName + "." + name : name;
                            Class c = loader.loadClass(className);
                            registerClass(c);
                        } catch (ClassNotFoundException ex) {
                            LOG.error(ex.getMessage(), ex);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Places im.jar beside the jar or directory this class was loaded from; if that location
     * cannot be read, the name is resolved against the working directory.
     */
    public String getDefaultIMPath() {
        
        File jarFileParentFolder = getCurrentJarFilePath().getParentFile();
        File file = new File(jarFileParentFolder, "im.jar");
        
        return file.getAbsolutePath();
    }
    
    /**
     * Any failure, such as a missing code source, falls back to the current directory.
     */
    private File getCurrentJarFilePath() {
        try {
            return new File(getClass()
                    .getProtectionDomain()
                    .getCodeSource()
                    .getLocation()
                    .toURI());
        } catch (Exception e) {
            return new File(".");
        }
    }
    
    public void setIMPath(String path) {
        pathToIM = path;
    }
    
    public String getIMPath() {
        return pathToIM;
    }

    /**
     * reset runs before loading, and initialized is set before the attempt, so an exception from
     * register is only logged and later calls do nothing until reset.
     */
    public void initialize() {
        if (!initialized) {
            reset();
            initialized = true;
            try {
                LOG.debug("Default im.jar path '{}'", getDefaultIMPath());
                LOG.info("Current im.jar path '{}'", pathToIM);
                register(new File(pathToIM));
                if (moInfo != null) {
                    fillManagedObjectsTypeInfo();
                    printManagedObjectsInfo();
                }
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same sequence as initialize(), but it loads the given file and ignores pathToIM.
     */
    public void initialize(File imDefinitionsFile) {
        if (!initialized) {
            reset();
            initialized = true;
            try {
                register(imDefinitionsFile);
                if (moInfo != null) {
                    fillManagedObjectsTypeInfo();
                    printManagedObjectsInfo();
                }
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Matches by name only, ignoring parameter types and inherited methods; among same-named
     * overloads, the first one in getDeclaredMethods order is returned.
     */
    private Method getMethodByName(Class from, String methodName) {
        for (Method meth : from.getDeclaredMethods()) {
            if (meth.getName().equals(methodName)) return meth;
        }
        return null;
    }

    /**
     * Unlike getParameterGetters, this never appends List, so a repeated field items_ looks up
     * getItems, which in protobuf generated code is the indexed getItems(int); getParameterInfo
     * uses that parameter to detect arrays. On failure, every declared method is logged to help
     * find the expected name.
     */
    private List<Method> getSimpleParameterGetters(Class c) {
        List<Method> getters = new ArrayList<Method>();
        for (Field field : c.getDeclaredFields()) {
            String fieldName = field.getName();
            if (fieldName.endsWith("_") && !fieldName.startsWith("bitField")) {
                char temp[] = fieldName.substring(0, fieldName.length() - 1).toCharArray();
                temp[0] = Character.toUpperCase(temp[0]);
                String getterName = "get" + new String(temp);
                try {
                    Method meth = getMethodByName(c, getterName);
                    if (meth == null) throw new NoSuchMethodException(getterName);
                    getters.add(meth);
                } catch (Exception ex) {
                    LOG.error("Cannot get getter " + getterName + " in " + c);
                    LOG.error("Available getters:");
                    for (Method method: c.getDeclaredMethods()) {
                        LOG.error("   " + method);
                    }
                    LOG.error(ex.getMessage(), ex);
                }
            }
        }
        return getters;
    }

    /**
     * Each classMap key, the upper-cased simple name, becomes the definition name in moInfo.
     */
    private void fillManagedObjectsTypeInfo() {
        for (Map.Entry<String, Class> entry: classMap.entrySet()) {
            ManagedObjectInfo moType = getManagedObjectInfo(entry.getValue());
            moInfo.putDefinition(entry.getKey(), moType);
        }
    }

    /**
     * A getter that takes an argument is treated as indexed access to a repeated field, so
     * getItems(int) returning Foo yields an ArrayTypeInfo that wraps Foo's info.
     */
    private TypeInfo getParameterInfo(Method getter) {
        TypeInfo info = null;
        Class type = getter.getReturnType();
        if (getter.getParameterTypes().length > 0) {
            info = new ArrayTypeInfo(getNonArrayParameterInfo(type));
        } else {
            info = getNonArrayParameterInfo(type);
        }
        return info;
    }

    /**
     * Primitives and String become SimpleTypeInfo; enums list their constants keyed 0, 1, 2 and so
     * on in getEnumConstants order; any other class becomes a ComplexTypeInfo filled from its
     * getters.
     */
    private TypeInfo getNonArrayParameterInfo(Class type) {
        TypeInfo info = null;
        if (type.isPrimitive() || type.equals(String.class)) {
            info = new SimpleTypeInfo(type);
        } else if (type.isEnum()) {
            EnumType enumType = new EnumType();
            int i = 0;
            for (Object value: type.getEnumConstants()) {
                enumType.getValues().put(i, value);
                i++;
            }
            info = new EnumTypeInfo(enumType);
        } else if (complexTypesInProgress.containsKey(type)) {
            // A type that contains itself refers to the info being filled.
            info = complexTypesInProgress.get(type);
        } else {
            info = new ComplexTypeInfo();
            // Registered before its fields are filled, so a field of the same type reuses this
            // unfinished object and the recursion stops; it is removed afterwards, so a later,
            // separate occurrence builds a new instance.
            complexTypesInProgress.put(type, (ComplexTypeInfo) info);
            Class correctClass = getInstantiableClass(type);
            if (correctClass == null) correctClass = type;
            List<Method> getters = getSimpleParameterGetters(correctClass);
            for (Method getter: getters) {
                // Drops the get prefix, so getName gives the field Name.
                String fieldName = getter.getName().substring(3);
                ((ComplexTypeInfo)info).addField(fieldName, getParameterInfo(getter));
            }
            complexTypesInProgress.remove(type);
        }
        return info;
    }

    /**
     * Runs the same field walk as the complex branch of getNonArrayParameterInfo, but without the
     * recursion guard at this top level; primitives, enums and String give null.
     */
    private ManagedObjectInfo getManagedObjectInfo(Class type) {
        if (type.isPrimitive() || type.isEnum() || type.equals(String.class)) {
            return null;
        } else {
            ManagedObjectInfo info = new ManagedObjectInfo();
            Class correctClass = getInstantiableClass(type);
            if (correctClass == null) correctClass = type;
            List<Method> getters = getSimpleParameterGetters(correctClass);
            for (Method getter: getters) {
                String fieldName = getter.getName().substring(3);
                info.addField(fieldName, getParameterInfo(getter));
            }
            return info;
        }
    }
    
    /**
     * Nesting depth shared by printIndent and the recursive printTypeInfo; each level must restore
     * it before returning.
     */
    private int indent=0;

    private void resetIndent() {
        indent = 0;
    }
    
    private void printIndent() {
        for (int i = 0; i<indent; i++) System.out.print("  ");
    }

    private void printManagedObjectsInfo() {
    }
    
    /**
     * Each nested level indents by one step, and field values by three more so they sit under
     * their field name; every increment is undone after the recursive call, so siblings print at
     * the same depth.
     */
    private void printTypeInfo(TypeInfo info) {
        if (info == null) {
            LOG.info("===================================================");
            LOG.info("NULL TypeInfo");
            LOG.info("===================================================");
            return;
        }
        
        if (info.isSimple()) {
            printIndent();
            LOG.info(info.getSimpleType().toString());
        } else if (info.isEnum()) {
            printIndent();
            LOG.info("Enum {");
            indent++;
            for (Map.Entry<Integer, Object> value: info.getEnumType().getValues().entrySet()) {
                printIndent();
                LOG.info(" - " + value.getValue());
            }
            indent--;
            printIndent();
            LOG.info("}");
        } else if (info.isArray()) {
            printIndent();
            LOG.info("Array of ");
            indent++;
            printTypeInfo(info.getArrayElementType());
            indent--;
        } else {
            printIndent();
            LOG.info("Complex class {");
            indent++;
            ComplexTypeInfo complex = (ComplexTypeInfo)info;
            for (Map.Entry<String, TypeInfo> field : complex.getComplexFields().entrySet()) {
                printIndent();
                LOG.info(" + " + field.getKey() + " ");
                indent+=3;
                printTypeInfo(field.getValue());
                indent-=3;                
            }
            indent--;
            printIndent();
            LOG.info("}");
        }
    }
}
