// Stands in for javax.media.jai.JAI of Java Advanced Imaging: creates the
// image operations "Rotate", "MultiplyConst" and "AddCollection" (names in
// any case), computed at once with java.awt.image.
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Collection;
import java.util.Iterator;

public final class JAI {
  private JAI() {
  }

  public static RenderedOp create(String opName, ParameterBlock args,
                                  RenderingHints hints) {
    BufferedImage result;
    if (opName.equalsIgnoreCase("Rotate"))
      result = rotate(args);
    else if (opName.equalsIgnoreCase("MultiplyConst"))
      result = multiplyConst(args);
    else if (opName.equalsIgnoreCase("AddCollection"))
      result = addCollection(args);
    else
      throw new IllegalArgumentException("unknown operation " + opName);
    return new RenderedOp(result);
  }

  /**
   * Rotates source 0 by the angle (radians, param 2) about the point
   * (param 0, param 1) with the interpolation of param 3; the result holds
   * the whole rotated image. The project turns by multiples of a right
   * angle only: these are made exact, so no pixel row is lost or added.
   */
  private static BufferedImage rotate(ParameterBlock args) {
    BufferedImage src = toBufferedImage(args.getSource(0));
    float x = ((Number) args.getObjectParameter(0)).floatValue();
    float y = ((Number) args.getObjectParameter(1)).floatValue();
    double angle = ((Number) args.getObjectParameter(2)).doubleValue();
    Interpolation interp = (Interpolation) args.getObjectParameter(3);

    AffineTransform rotation = AffineTransform.getQuadrantRotateInstance(
        (int) (Math.round(angle / (Math.PI / 2)) % 4), x, y);
    Rectangle bounds = rotation.createTransformedShape(
        new Rectangle(0, 0, src.getWidth(), src.getHeight())).getBounds();

    AffineTransform toDest = AffineTransform.getTranslateInstance(-bounds.x, -bounds.y);
    toDest.concatenate(rotation);
    BufferedImage dest = createLike(src, bounds.width, bounds.height);
    new AffineTransformOp(toDest, interp.getTransformType()).filter(src, dest);
    return dest;
  }

  /**
   * Multiplies every band of source 0 by its constant of param 0 (a double[];
   * one constant serves all bands; none given: 1.0), rounded and clamped.
   */
  private static BufferedImage multiplyConst(ParameterBlock args) {
    BufferedImage src = toBufferedImage(args.getSource(0));
    double[] constants = new double[] {1.0};
    if (args.getNumParameters() > 0)
      constants = (double[]) args.getObjectParameter(0);

    Raster in = src.getRaster();
    BufferedImage dest = createLike(src, src.getWidth(), src.getHeight());
    WritableRaster out = dest.getRaster();
    for (int b = 0; b < in.getNumBands(); b++) {
      double k = constants[b < constants.length ? b : 0];
      int max = maxSample(in, b);
      for (int y = 0; y < in.getHeight(); y++)
        for (int x = 0; x < in.getWidth(); x++) {
          long v = Math.round(in.getSample(x, y, b) * k);
          out.setSample(x, y, b, (int) Math.max(0, Math.min(max, v)));
        }
    }
    return dest;
  }

  /**
   * Adds the images of the collection that is source 0, band by band,
   * clamped to the band's range; the result covers the area all share.
   */
  private static BufferedImage addCollection(ParameterBlock args) {
    Collection sources = (Collection) args.getSource(0);
    BufferedImage[] images = new BufferedImage[sources.size()];
    int width = Integer.MAX_VALUE;
    int height = Integer.MAX_VALUE;
    Iterator it = sources.iterator();
    for (int i = 0; it.hasNext(); i++) {
      images[i] = toBufferedImage(it.next());
      width = Math.min(width, images[i].getWidth());
      height = Math.min(height, images[i].getHeight());
    }

    BufferedImage dest = createLike(images[0], width, height);
    WritableRaster out = dest.getRaster();
    for (int b = 0; b < out.getNumBands(); b++) {
      int max = maxSample(out, b);
      for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++) {
          long v = 0;
          for (int i = 0; i < images.length; i++) {
            v += images[i].getRaster().getSample(x, y, b);
          }
          out.setSample(x, y, b, (int) Math.min(max, v));
        }
    }
    return dest;
  }

  private static BufferedImage toBufferedImage(Object source) {
    if (source instanceof PlanarImage)
      return ((PlanarImage) source).getImage();
    return (BufferedImage) source;
  }

  /** an empty image of the given size with the colour model of image */
  private static BufferedImage createLike(BufferedImage image, int width, int height) {
    ColorModel cm = image.getColorModel();
    return new BufferedImage(cm, cm.createCompatibleWritableRaster(width, height),
                             cm.isAlphaPremultiplied(), null);
  }

  private static int maxSample(Raster raster, int band) {
    int bits = raster.getSampleModel().getSampleSize(band);
    return bits >= 31 ? Integer.MAX_VALUE : (1 << bits) - 1;
  }
}
