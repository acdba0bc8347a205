// Stands in for javax.media.jai.Interpolation of Java Advanced Imaging:
// the resampling kind a geometric operation such as "Rotate" uses.
package javax.media.jai;

import java.awt.image.AffineTransformOp;

public class Interpolation {
  public static final int INTERP_NEAREST = 0;

  private Interpolation() {
  }

  public static Interpolation getInstance(int type) {
    if (type != INTERP_NEAREST)
      throw new IllegalArgumentException("unknown interpolation " + type);
    return new Interpolation();
  }

  /** the java.awt.image.AffineTransformOp interpolation of this kind */
  int getTransformType() {
    return AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
  }
}
