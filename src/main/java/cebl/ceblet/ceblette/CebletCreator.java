/*
 * Turns a class into a Ceblet. Classes assignable to SimpleCeblette are instantiated and wrapped
 * directly. Any other class is scanned by reflection for methods named execute, setLogger,
 * getProgress and stop, and for public static String metadata fields, and what is found is passed
 * to an IntrospectedCebletteWrapper. The Class objects for String, Logger and SimpleCeblette are
 * loaded by name on first use and then kept in static fields shared by every call.
 */
package cebl.ceblet.ceblette;

import cebl.ceblet.Ceblet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Creates Ceblets from Objects that do NOT derive from cebl.ceblet... <br>
 * This class provides a layer of abstraction that allows any class to be used as a Ceblet, as
 * long as it complies with the Ceblette API (cebl.ceblet.ceblette).
 */
public class CebletCreator {

	/**
	 * Null until first needed; each is assigned inside a conditional expression at its first use
	 * and reused after that.
	 */
	static Class cachedStringClass;
	static Class cachedLoggerClass;
	static Class cachedSimpleCebletteClass;

	/**
	 * Returns the value of a public static String field declared directly on clazz, or
	 * defaultValue otherwise; getDeclaredField does not see inherited fields, and a missing field,
	 * wrong modifiers, a non-String type or an access failure all yield the default, e.g. a class
	 * without NAME gets its class name.
	 */
	private static String getStaticStringField(Class clazz, String fieldName, String defaultValue) {
		String result = defaultValue;
		try {
			Field field = clazz.getDeclaredField(fieldName);
			int modifiers = field.getModifiers();
			// field.get(null) is valid here only because the field was just checked to be static.
			if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && field.getType().equals((cachedStringClass == null) ? cachedStringClass = loadClass("java.lang.String") : cachedStringClass)) {
				result = (String) field.get(null);
			}
		} catch (NoSuchFieldException nsfe) {
		} catch (IllegalAccessException nsfe) {
		} catch (IllegalArgumentException iae) {
		}
		return result;
	}

	/**
	 * The SimpleCeblette check runs first, so a class that implements it is never introspected
	 * even if it also declares execute.
	 */
	public static Ceblet createCeblet(Class cebletteClass) {
		if (((cachedSimpleCebletteClass == null) ? cachedSimpleCebletteClass = loadClass("cebl.ceblet.ceblette.SimpleCeblette") : cachedSimpleCebletteClass).isAssignableFrom(cebletteClass)) {
			return createSimpleCebletteWrapper(cebletteClass);
		} else {
			return createIntrospectedCebletteWrapper(cebletteClass);
		}

	}

	/**
	 * newInstance needs a no-argument constructor; any failure returns null, so createCeblet can
	 * return null on this path.
	 */
	public static Ceblet createSimpleCebletteWrapper(Class cebletteClass) {
		try {
			SimpleCeblette sc = (SimpleCeblette) cebletteClass.newInstance();
			return new SimpleCebletteWrapper(sc);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * With several overloads named execute, the last one in the getDeclaredMethods order wins. If
	 * there is none, the method, input classes and name are all passed on as null, because the
	 * metadata fields are read only when execute is found.
	 */
	public static IntrospectedCebletteWrapper createIntrospectedCebletteWrapper(Class functionClass) {
		Method[] methods = functionClass.getDeclaredMethods();
		Class[] inputClasses = null;
		Class outputClass = null;
		String functionDescription = null;
		String functionName = null;
		String imageName = null;
		String progressDisplayText = null;
		Method performMethod = null;
		Method loggerMethod = null;
		Method myGetProgressMethod = null;
		Method stopMethod = null;
		IntrospectedCebletteWrapper wrapper = null;

		for (int i = 0; i < methods.length; i++) {
			Method currentMethod = methods[i];
			// Matched by name alone; any parameter list and return type are accepted.
			if (currentMethod.getName().equals("execute")) {
				performMethod = currentMethod;
				inputClasses = currentMethod.getParameterTypes();
				outputClass = currentMethod.getReturnType();

				functionDescription = getStaticStringField(functionClass, "DESCRIPTION", null);
				functionName = getStaticStringField(functionClass, "NAME", functionClass.getName());
				imageName = getStaticStringField(functionClass, "ICON_FILE_NAME", null);
				progressDisplayText = getStaticStringField(functionClass, "PROGRESS_DISPLAY_TEXT", null);

			} else if (currentMethod.getName().equals("setLogger")) {
				Class[] params = currentMethod.getParameterTypes();
				if (params.length == 1) {
					// Accepted only when the single parameter type is Logger or a subtype of it.
					if (((cachedLoggerClass == null) ? cachedLoggerClass = loadClass("cebl.util.Logger") : cachedLoggerClass).isAssignableFrom(params[0])) {
						loggerMethod = currentMethod;
					}
				}
			} else if (currentMethod.getName().equals("getProgress")) {
				Class[] params = currentMethod.getParameterTypes();
				if (params.length == 0) {
					myGetProgressMethod = currentMethod;
				}
			} else if (currentMethod.getName().equals("stop")) {
				Class[] params = currentMethod.getParameterTypes();
				if (params.length == 0) {
					stopMethod = currentMethod;
				}
			}

		} // end for
		// The wrapper is built even when no hook or execute method was found.
		wrapper = new IntrospectedCebletteWrapper(functionClass, performMethod, inputClasses, outputClass, functionName, functionDescription, imageName, progressDisplayText, loggerMethod, myGetProgressMethod, stopMethod);
		return wrapper;
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so callers need not declare it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
