/*
 * Builds DumpObject instances and lists of Param entries through two small fluent builders.
 * DumpObjectBuilder creates one DumpObject on construction and puts named Param entries into its
 * parameters. ArrayBuilder collects Params into an ArrayList and requires every non-null value to
 * share one runtime class. Each build() returns the builder's own object, not a copy, so later add
 * calls still change what was returned.
 */
package com.jalrorio.oam.infomodel.util;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.util.ArrayList;

public class DumpObjectHelper {

   public static DumpObjectBuilder createDumpObject(String className) {
      return new DumpObjectBuilder(className);
   }

   public static ArrayBuilder createArray() {
      return new ArrayBuilder();
   }

   public static DumpObjectBuilder createDumpObject() {
      return new DumpObjectBuilder(null);
   }

   public static class DumpObjectBuilder {
      DumpObject object;
      String className;

      private DumpObjectBuilder(String className) {
         this.className = className;
         object = new DumpObject();
      }

      public DumpObjectBuilder addNullParam(String name, Class valueClass) {
         // The declared class is stored with a null value because a null value has no runtime
         // class to read.
         object.parameters.put(name, new Param(valueClass, null));
         return this;
      }

      public DumpObjectBuilder addParam(String name, Object value) {
         // Null values are skipped without a trace; use addNullParam when a null entry must still
         // appear with its type.
         if (value != null) {
            object.parameters.put(name, new Param(value.getClass(), value));
         }
         return this;
      }

      public DumpObject build() {
         return object;
      }
   }

   public static class ArrayBuilder {
      Class internalType = null;
      ArrayList<Param> list;

      private ArrayBuilder() {
         list = new ArrayList<Param>();
      }

      public ArrayList<Param> build() {
         return list;
      }

      public ArrayBuilder add(Object value) {
         if (value != null) {
            // The first non-null value fixes the element type for the whole array.
            if (internalType == null) {
               internalType = value.getClass();
            }
            // Classes are compared exactly, so adding an Integer and then a Long throws, and so
            // does a subclass of the first value's class.
            if (!internalType.equals(value.getClass())) {
               throw new RuntimeException("Various types added to single array!");
            }
            list.add(new Param(value.getClass(), value));
         }
         return this;
      }
   }
}
