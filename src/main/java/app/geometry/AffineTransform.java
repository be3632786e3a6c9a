/*
 * Holds a 2D affine transform as a 2x3 matrix that maps (x, y) to (scaleX*x + shearX*y +
 * translateX, shearY*x + scaleY*y + translateY). Constructors and setTransform take the entries in
 * column order m00, m10, m01, m11, m02, m12. getType classifies the matrix into bit flags and uses
 * typeCache as a shortcut unless it is -1. multiply composes two transforms, and concatenate uses
 * it to update this one in place.
 */
package app.geometry;

import app.hashing.HashAccumulator;

import java.io.Serializable;

public class AffineTransform implements Cloneable, Serializable {
   /**
    * A value of -1 means the type must be recomputed; getType returns any other value unchanged.
    * It is transient, so readObject sets it to -1 on a deserialized instance.
    */
   transient int typeCache;
   double scaleY;
   double scaleX;
   double translateY;
   double translateX;
   double shearX;
   double shearY;

   /**
    * Builds the identity matrix. Its typeCache of 0 matches what getType computes for the
    * identity.
    */
   public AffineTransform() {
      this.typeCache = 0;
      this.scaleY = 1.0D;
      this.scaleX = 1.0D;
      this.translateY = 0.0D;
      this.translateX = 0.0D;
      this.shearX = 0.0D;
      this.shearY = 0.0D;
   }

   public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
      this.typeCache = -1;
      this.scaleX = m00;
      this.shearY = m10;
      this.shearX = m01;
      this.scaleY = m11;
      this.translateX = m02;
      this.translateY = m12;
   }

   public AffineTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
      this.typeCache = -1;
      this.scaleX = m00;
      this.shearY = m10;
      this.shearX = m01;
      this.scaleY = m11;
      this.translateX = m02;
      this.translateY = m12;
   }

   public AffineTransform(AffineTransform other) {
      this.typeCache = other.typeCache;
      this.scaleX = other.scaleX;
      this.shearY = other.shearY;
      this.shearX = other.shearX;
      this.scaleY = other.scaleY;
      this.translateX = other.translateX;
      this.translateY = other.translateY;
   }

   public void concatenate(AffineTransform other) {
      // Makes this equal to this times other, so points pass through other first and then through
      // the old this. With this a translation by 5 in x and other a scale by 2, x maps to 2x + 5.
      this.setTransformFrom(this.multiply(other, this));
   }

   /**
    * The array needs 4 entries for the linear part, or at least 6 to also receive the translation.
    * A length of 5 fails at matrix[5].
    */
   public void getMatrix(double[] matrix) {
      matrix[0] = this.scaleX;
      matrix[1] = this.shearY;
      matrix[2] = this.shearX;
      matrix[3] = this.scaleY;
      if (matrix.length > 4) {
         matrix[4] = this.translateX;
         matrix[5] = this.translateY;
      }

   }

   public int getType() {
      if (this.typeCache != -1) {
         return this.typeCache;
      } else {
         int type = 0;
         double m00 = this.scaleX;
         double m01 = this.shearX;
         double m10 = this.shearY;
         double m11 = this.scaleY;
         // A nonzero dot product of the columns (m00, m10) and (m01, m11) returns 32 alone. For
         // example, a shear with m00 = m11 = m01 = 1 and m10 = 0 gives 1 + 0 = 1.
         if (m00 * m01 + m10 * m11 != 0.0D) {
            return 32;
         } else {
            // A translation sets bit 1 and skips the identity test. A pure translation by (5, 0)
            // ends as type 1, since its columns have unit length and its off-diagonal entries are
            // zero.
            if (this.translateX != 0.0D || this.translateY != 0.0D) {
               type |= 1;
            } else if (m00 == 1.0D && m11 == 1.0D && m01 == 0.0D && m10 == 0.0D) {
               // identity
               return 0;
            }

            // A negative determinant sets 64. Scaling x by -1 gives a determinant of -1, and the
            // same matrix also sets 8 below, so its type is 72.
            if (m00 * m11 - m01 * m10 < 0.0D) {
               type |= 64;
            }

            // These are the squared column lengths. Unequal lengths set 4; equal lengths other
            // than 1 set 2, so a uniform scale by 2 (both 4) gives type 2.
            double scaleXSquared = m00 * m00 + m10 * m10;
            double scaleYSquared = m01 * m01 + m11 * m11;
            if (scaleXSquared != scaleYSquared) {
               type |= 4;
            } else if (scaleXSquared != 1.0D) {
               type |= 2;
            }

            // Bit 8 covers a zero diagonal, as in a 90-degree rotation with m00 = m11 = 0, or an
            // axis-aligned matrix with a negative diagonal entry. Any other nonzero off-diagonal
            // entry sets 16.
            if (m00 == 0.0D && m11 == 0.0D || m10 == 0.0D && m01 == 0.0D && (m00 < 0.0D || m11 < 0.0D)) {
               type |= 8;
            } else if (m01 != 0.0D || m10 != 0.0D) {
               type |= 16;
            }

            return type;
         }
      }
   }

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         throw new InternalError();
      }
   }

   public boolean isIdentity() {
      return this.getType() == 0;
   }

   /**
    * Returns the transform that applies first and then second, which is the matrix product second
    * times first. Neither argument is changed.
    */
   AffineTransform multiply(AffineTransform first, AffineTransform second) {
      double firstScaleX = first.scaleX;
      double secondScaleX = second.scaleX;
      double firstShearY = first.shearY;
      double secondShearX = second.shearX;
      double secondShearY = second.shearY;
      double secondScaleY = second.scaleY;
      double firstShearX = first.shearX;
      double firstScaleY = first.scaleY;
      double firstTranslateX = first.translateX;
      double firstTranslateY = first.translateY;
      return new AffineTransform(firstScaleX * secondScaleX + firstShearY * secondShearX, firstScaleX * secondShearY + firstShearY * secondScaleY, firstShearX * secondScaleX + firstScaleY * secondShearX, firstShearX * secondShearY + firstScaleY * secondScaleY, secondScaleX * firstTranslateX + secondShearX * firstTranslateY + second.translateX, secondShearY * firstTranslateX + secondScaleY * firstTranslateY + second.translateY);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (obj instanceof AffineTransform) {
         AffineTransform other = (AffineTransform)obj;
         // Compares the six entries with !=, so a NaN entry makes two transforms unequal, while
         // 0.0 and -0.0 compare equal. typeCache is ignored.
         return this.scaleX != other.scaleX ? false : (this.shearX != other.shearX ? false : (this.translateX != other.translateX ? false : (this.shearY != other.shearY ? false : (this.scaleY != other.scaleY ? false : this.translateY == other.translateY))));
      } else {
         return false;
      }
   }

   public void setTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
      this.typeCache = -1;
      this.scaleX = m00;
      this.shearY = m10;
      this.shearX = m01;
      this.scaleY = m11;
      this.translateX = m02;
      this.translateY = m12;
   }

   public void setTransformFrom(AffineTransform other) {
      this.typeCache = other.typeCache;
      // setTransform resets the copied typeCache to -1, so the next getType recomputes the type.
      this.setTransform(other.scaleX, other.shearY, other.shearX, other.scaleY, other.translateX, other.translateY);
   }

   public void transformCoordinates(float[] src, int srcOff, float[] dst, int dstOff, int count) {
      int step = 2;
      if (src == dst && srcOff < dstOff) {
         int length = count * 2;
         int srcEnd = srcOff + length;
         // overlapping ranges in the same array are processed backwards
         if (dstOff < srcEnd) {
            // Example: src == dst, srcOff 0, dstOff 2 and count 3 give length 6 and srcEnd 6.
            // Since 2 < 6, work starts at source index 4 and destination index 6 and steps by -2,
            // so each pair is read before a write reaches it.
            srcOff = srcEnd - 2;
            dstOff = dstOff + length - 2;
            step = -2;
         }
      }

      while(true) {
         --count;
         if (count < 0) {
            return;
         }

         // Both coordinates are read before either is written, so srcOff == dstOff transforms in
         // place.
         float x = src[srcOff + 0];
         float y = src[srcOff + 1];
         dst[dstOff + 0] = (float)(this.scaleX * (double)x + this.shearX * (double)y + this.translateX);
         dst[dstOff + 1] = (float)(this.shearY * (double)x + this.scaleY * (double)y + this.translateY);
         srcOff += step;
         dstOff += step;
      }
   }

   @Override
   public int hashCode() {
      HashAccumulator hash = new HashAccumulator();
      hash.append(this.scaleX);
      hash.append(this.shearX);
      hash.append(this.translateX);
      hash.append(this.shearY);
      hash.append(this.scaleY);
      hash.append(this.translateY);
      return hash.hashCode();
   }

   /**
    * Each source point is read before its destination is written. A null destination slot gets a
    * new DoublePoint for a DoublePoint source and a FloatPoint otherwise, and the FloatPoint
    * rounds the results to float.
    */
   public void transformPoints(Point2D[] src, int srcOff, Point2D[] dst, int dstOff, int count) {
      while(true) {
         --count;
         if (count >= 0) {
            Point2D srcPoint = src[srcOff++];
            double x = srcPoint.getX();
            double y = srcPoint.getY();
            Point2D dstPoint = dst[dstOff];
            if (dstPoint == null) {
               if (srcPoint instanceof Point2D.DoublePoint) {
                  dstPoint = new Point2D.DoublePoint();
               } else {
                  dstPoint = new Point2D.FloatPoint();
               }
            }

            dstPoint.setLocation(this.scaleX * x + this.shearX * y + this.translateX, this.shearY * x + this.scaleY * y + this.translateY);
            dst[dstOff++] = dstPoint;
            continue;
         }

         return;
      }
   }

   private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      in.defaultReadObject();
      this.typeCache = -1;
   }

   @Override
   public String toString() {
      return AffineTransform.class.getName() + "[[" + this.scaleX + ", " + this.shearX + ", " + this.translateX + "], [" + this.shearY + ", " + this.scaleY + ", " + this.translateY + "]]";
   }
}
