/*
 * Represents a 2D point through abstract double accessors: DoublePoint stores doubles and
 * FloatPoint stores floats. equals and hashCode go only through getX and getY, so a DoublePoint
 * and a FloatPoint with the same coordinates compare equal.
 */
package app.geometry;

import app.hashing.HashAccumulator;

public abstract class Point2D implements Cloneable {
   protected Point2D() {
   }

   public abstract double getX();

   public abstract double getY();

   public abstract void setLocation(double x, double y);

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         throw new InternalError();
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (obj instanceof Point2D) {
         Point2D other = (Point2D)obj;
         // Compares with !=, so a point with a NaN coordinate never equals another point, while
         // -0.0 equals 0.0.
         return this.getX() != other.getX() ? false : this.getY() == other.getY();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      HashAccumulator hash = new HashAccumulator();
      hash.append(this.getX());
      hash.append(this.getY());
      return hash.hashCode();
   }

   /**
    * Has no explicit constructor, so a new instance starts at (0, 0).
    */
   public static class DoublePoint extends Point2D {
      public double x;
      public double y;

      @Override
      public double getX() {
         return this.x;
      }

      @Override
      public double getY() {
         return this.y;
      }

      @Override
      public void setLocation(double x, double y) {
         this.x = x;
         this.y = y;
      }

      @Override
      public String toString() {
         return DoublePoint.class.getName() + "[x=" + this.x + ",y=" + this.y + "]";
      }
   }

   public static class FloatPoint extends Point2D {
      public float x;
      public float y;

      public FloatPoint(float x, float y) {
         this.x = x;
         this.y = y;
      }

      public FloatPoint() {
      }

      @Override
      public double getX() {
         return (double)this.x;
      }

      @Override
      public double getY() {
         return (double)this.y;
      }

      /**
       * Narrows to float, so after setLocation(0.1, 0.2) getX returns 0.10000000149011612 rather
       * than 0.1.
       */
      @Override
      public void setLocation(double x, double y) {
         this.x = (float)x;
         this.y = (float)y;
      }

      @Override
      public String toString() {
         return FloatPoint.class.getName() + "[x=" + this.x + ",y=" + this.y + "]";
      }
   }
}
