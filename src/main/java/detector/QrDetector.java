/*
 * Finds a rectangular two-dimensional code in a BitMatrix and resamples it into a grid of modules.
 * detect takes four corners from WhiteRectangleDetector and counts black/white transitions along
 * each side with countTransitions. The two sides with the fewest transitions are treated as the
 * solid border, and ResultPoint.orderBestPatterns orients their shared corner and the two other
 * ends. The fourth corner is adjusted by findAlignmentInRegion or findAlignmentLinear, the grid
 * size comes from transition counts along the two remaining sides, and sampleGrid maps the
 * quadrilateral onto that grid. Every helper reads the single image set in the constructor.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QrDetector {

  public final BitMatrix image;
  public final WhiteRectangleDetector rectangleDetector;

  /**
   * The constructor declares NotFoundException because building the WhiteRectangleDetector here
   * can throw it.
   */
  public QrDetector(BitMatrix image) throws NotFoundException {
    this.image = image;
    this.rectangleDetector = new WhiteRectangleDetector(image);
  }

  /**
   * <p>Locates the code's corners in the image and samples its modules.</p>
   *
   * @return {@link DetectorResult} holding the sampled bits and the corner points
   * @throws NotFoundException if the corners cannot be found
   */
  public DetectorResult detect() throws NotFoundException {

    ResultPoint[] cornerPoints = rectangleDetector.detect();
    ResultPoint pointA = cornerPoints[0];
    ResultPoint pointB = cornerPoints[1];
    ResultPoint pointC = cornerPoints[2];
    ResultPoint pointD = cornerPoints[3];

    // Point A and D are across the diagonal from one another,
    // as are B and C. Figure out which are the solid black lines
    // by counting transitions
    List<PointPair> transitions = new ArrayList<PointPair>(4);
    // Only the four sides are measured; the diagonals A-D and B-C never are.
    transitions.add(countTransitions(pointA, pointB));
    transitions.add(countTransitions(pointA, pointC));
    transitions.add(countTransitions(pointB, pointD));
    transitions.add(countTransitions(pointC, pointD));
    // Sorts in ascending order. Collections.sort is stable, so sides with equal counts keep the
    // order in which they were added.
    Collections.sort(transitions, new TransitionComparator());

    // Sort by number of transitions. First two will be the two solid sides; last two
    // will be the two alternating black/white sides
    PointPair lSideOne = transitions.get(0);
    PointPair lSideTwo = transitions.get(1);

    // Figure out which point is their intersection by tallying up the number of times we see the
    // endpoints in the four endpoints. One will show up twice.
    Map<ResultPoint, Integer> pointCount = new HashMap<ResultPoint, Integer>();
    // Two adjacent sides share one corner, which ends with a count of 2, while the two other ends
    // count 1. If the two lowest-count sides are opposite, for example A-B and C-D, all four
    // points count 1, pointBL stays null, and the check below throws.
    countPoint(pointCount, lSideOne.getPointA());
    countPoint(pointCount, lSideOne.getPointB());
    countPoint(pointCount, lSideTwo.getPointA());
    countPoint(pointCount, lSideTwo.getPointB());

    ResultPoint tmpPoint = null;
    ResultPoint pointBL = null;
    ResultPoint pointTR = null;
    ResultPoint pointTL = null;

    // HashMap iteration order is unspecified, so tmpPoint and pointTL are just the two unshared
    // ends in arbitrary order. Their orientation is settled after the loop.
    for(Map.Entry<ResultPoint, Integer> pointCountEntry : pointCount.entrySet()){
      ResultPoint point = pointCountEntry.getKey();
      Integer value = pointCountEntry.getValue();

      if(value.intValue() == 2){
        pointBL = point; // this is definitely the bottom left, then -- end of two L sides
      }else if(tmpPoint == null){
        tmpPoint = point;
      }else{
        pointTL = point;
      }
    }
    if(tmpPoint == null || pointBL == null || pointTL == null){
      throw NotFoundException.getNotFoundInstance();
    }

    // Orient them top-left, bottom-left, top-right
    ResultPoint[] corners = new ResultPoint[] {tmpPoint, pointBL, pointTL};
    // orderBestPatterns puts the point opposite the longest of the three distances, here the
    // shared corner, in the middle slot. It orders the other two by the sign of a cross product.
    // From here on these slots, not the earlier variable names, decide which point is TL, BL and
    // TR.
    ResultPoint.orderBestPatterns(corners);
    pointBL = corners[0];
    pointTL = corners[1];
    pointTR = corners[2];

    // The fourth corner is the one that is not an endpoint of either solid side
    if(pointCount.containsKey(pointA)){
      if(!pointCount.containsKey(pointB)){
        pointD = pointB;
      }else if(!pointCount.containsKey(pointC)){
        pointD = pointC;
      }
    }else{
      pointD = pointA;
    }

    // Transitions along the two sides meeting at the fourth corner, rounded up to even, plus two
    int dimensionTop = countTransitions(pointTR, pointD).getTransitions();
    int dimensionRight = countTransitions(pointBL, pointD).getTransitions();
    // For example, 9 transitions becomes 10 and then 12, while 10 stays 10 and then becomes 12.
    if((dimensionTop & 0x01) == 1){
      dimensionTop++;
    }
    dimensionTop += 2;
    if((dimensionRight & 0x01) == 1){
      dimensionRight++;
    }
    dimensionRight += 2;

    // Rectify the image and return it
    BitMatrix bits;
    // Both ratios must be under 7:4 for the square path. With top 12 and right 12, 48 < 84 holds
    // both ways. With top 12 and right 24, 96 < 84 fails, so the rectangular path is taken.
    if(dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7){
      // Nearly square: sample with one dimension
      ResultPoint correctedD = findAlignmentInRegion(pointTL, pointBL, pointTR, pointD, Math.min(dimensionRight, dimensionTop));
      if(correctedD != null){
        pointD = correctedD;
      }

      // Counts are taken again against the possibly moved corner. The larger one plus one, rounded
      // up to even, sizes both axes: 9 gives 10, and 10 gives 12.
      int dimension = Math.max(countTransitions(pointTR, pointD).getTransitions(),
              countTransitions(pointBL, pointD).getTransitions()) + 1;
      if((dimension & 0x01) == 1){
        dimension++;
      }
      bits = sampleGrid(image, pointTR, pointTL, pointBL, pointD, dimension, dimension);
    }else{
      ResultPoint tmpD = findAlignmentLinear(pointTL, pointBL, pointTR, pointD, dimensionTop, dimensionRight);
      if(tmpD != null){
        pointD = tmpD;
      }

      // Unlike the square path, nothing is added; odd counts are only rounded up, so 15 becomes 16
      // and 16 stays 16.
      int dimX = countTransitions(pointTR, pointD).getTransitions();
      int dimY = countTransitions(pointBL, pointD).getTransitions();
      if((dimX & 0x01) == 1){
        dimX++;
      }
      if((dimY & 0x01) == 1){
        dimY++;
      }
      bits = sampleGrid(image, pointTR, pointTL, pointBL, pointD, dimX, dimY);
    }
    // Corners are returned in the same order in which they are passed to sampleGrid.
    return new DetectorResult(bits, new ResultPoint[]{ pointTR, pointTL, pointBL, pointD });
  }

  // Walks the line between the two points and counts the black/white changes along it
  public final PointPair countTransitions(ResultPoint from, ResultPoint to){
    // Coordinates are truncated to whole pixels.
    int fromX = (int)from.getX();
    int fromY = (int)from.getY();
    int toX = (int)to.getX();
    int toY = (int)to.getY();
    int dy = Math.abs(toY - fromY);
    int dx = Math.abs(toX - fromX);
    // For steep lines x and y are swapped, so the loop always advances one pixel along the longer
    // axis. Every image.get below swaps them back.
    boolean steep = dy > dx;
    if(steep){
      int temp;
      temp = fromX;
      fromX = fromY;
      fromY = temp;

      temp = toX;
      toX = toY;
      toY = temp;
    }

    dx = Math.abs(toX - fromX);
    dy = Math.abs(toY - fromY);
    // Starting the error term at -dx/2 centres each y step within its run. With dx 10 and dy 5, y
    // steps on every second x.
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;
    int transitionsCount = 0;
    // The start pixel fixes the initial color, so a line that starts on black and then passes
    // black, white, black counts 2.
    boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);

    // The loop stops when x reaches toX, so the end pixel is never read and a line of zero length
    // returns 0.
    for(int x = fromX, y = fromY; x != toX; x += xstep){
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if(isBlack != inBlack){
        transitionsCount++;
        inBlack = isBlack;
      }

      error += dy;
      if(error > 0){
        // Stops early once y is on its end row and would otherwise step past it.
        if(y == toY){
          break;
        }
        y += ystep;
        error -= dx;
      }
    }

    // The returned pair holds the same corner objects that were passed in, so detect can tally
    // shared endpoints in its map.
    return new PointPair(from, to, transitionsCount);
  }

  /**
   * Increments a point's tally, treating a missing key as 0.
   */
  public static void countPoint(Map<ResultPoint, Integer> pointCount, ResultPoint point) {
    Integer count = pointCount.get(point);
    int tmp = count == null ? 0 : count;
    pointCount.put(point, tmp + 1);
  }

  // Two candidates for the fourth corner, moved outward along both sides by one module
  public final ResultPoint findAlignmentInRegion(ResultPoint patternPointTL,
                                                 ResultPoint patternPointTR,
                                                 ResultPoint patternPointBL,
                                                 ResultPoint estimatedPoint,
                                                 int dimension) {
    // One module's length is the side length divided by the module count; 120 px over 12 modules
    // moves the candidate 10 px.
    float corr = distance(patternPointTL, patternPointTR) / (float) dimension;
    int norm = distance(patternPointBL, estimatedPoint);
    // This is the unit vector from the third point parameter toward the estimate. A zero distance
    // gives non-finite coordinates, which isValid rejects.
    float cos = (estimatedPoint.getX() - patternPointBL.getX()) / norm;
    float sin = (estimatedPoint.getY() - patternPointBL.getY()) / norm;
    ResultPoint pointA = new ResultPoint(estimatedPoint.getX() + corr * cos, estimatedPoint.getY() + corr * sin);

    corr = distance(patternPointTL, patternPointBL) / (float) dimension;
    norm = distance(patternPointTR, estimatedPoint);
    cos = (estimatedPoint.getX() - patternPointTR.getX()) / norm;
    sin = (estimatedPoint.getY() - patternPointTR.getY()) / norm;
    ResultPoint pointB = new ResultPoint(estimatedPoint.getX() + corr * cos, estimatedPoint.getY() + corr * sin);

    // A candidate outside the image is dropped. If both are outside, null tells detect to keep its
    // estimate.
    if(!isValid(pointA)) {
      return isValid(pointB) ? pointB : null;
    }else if(!isValid(pointB)){
      return pointA;
    }else{
      // If both candidates are valid, the one whose transition counts from the two other corners
      // are closest to each other wins, which favours a square; a tie goes to pointA.
      int lengthPointEstA = Math.abs(countTransitions(patternPointBL, pointA).getTransitions() - countTransitions(patternPointTR, pointA).getTransitions());
      int lengthPointEstB = Math.abs(countTransitions(patternPointBL, pointB).getTransitions() - countTransitions(patternPointTR, pointB).getTransitions());
      if(lengthPointEstA <= lengthPointEstB){
        return pointA;
      }else {
        return pointB;
      }
    }
  }

  // Same as findAlignmentInRegion, but for codes with two different dimensions
  public final ResultPoint findAlignmentLinear(ResultPoint patternPointTL,
                                               ResultPoint patternPointTR,
                                               ResultPoint patternPointBL,
                                               ResultPoint estimatedPoint,
                                               int dimensionTopRight,
                                               int dimensionLeft) {
    // Each step uses the module count given for its own side, so on a non-square code the two
    // candidates move by different amounts.
    float corr = distance(patternPointTL, patternPointTR) / (float) dimensionTopRight;
    int norm = distance(patternPointBL, estimatedPoint);
    float cos = (estimatedPoint.getX() - patternPointBL.getX()) / norm;
    float sin = (estimatedPoint.getY() - patternPointBL.getY()) / norm;
    ResultPoint pointA = new ResultPoint(estimatedPoint.getX() + corr * cos, estimatedPoint.getY() + corr * sin);

    corr = distance(patternPointTL, patternPointBL) / (float) dimensionLeft;
    norm = distance(patternPointTR, estimatedPoint);
    cos = (estimatedPoint.getX() - patternPointTR.getX()) / norm;
    sin = (estimatedPoint.getY() - patternPointTR.getY()) / norm;
    ResultPoint pointB = new ResultPoint(estimatedPoint.getX() + corr * cos, estimatedPoint.getY() + corr * sin);

    if(!isValid(pointA)) {
      return isValid(pointB) ? pointB : null;
    }else if(!isValid(pointB)){
      return pointA;
    }else{
      // The score is the total miss against the expected counts. With expected 12 and 24 and
      // measured 11 and 24, the score is 1. The lower score wins, and a tie goes to pointA.
      int lengthPointEstA = Math.abs(dimensionTopRight - countTransitions(patternPointBL, pointA).getTransitions())
              + Math.abs(dimensionLeft - countTransitions(patternPointTR, pointA).getTransitions());
      int lengthPointEstB = Math.abs(dimensionTopRight - countTransitions(patternPointBL, pointB).getTransitions())
              + Math.abs(dimensionLeft - countTransitions(patternPointTR, pointB).getTransitions());
      if(lengthPointEstA <= lengthPointEstB){
        return pointA;
      }else {
        return pointB;
      }
    }
  }

  /**
   * Sampling targets module centres: grid corners (0.5, 0.5), (dimensionX - 0.5, 0.5), (dimensionX
   * - 0.5, dimensionY - 0.5) and (0.5, dimensionY - 0.5) take the points passed as patternPointTL,
   * patternPointD, patternPointBL and patternPointTR, in that order.
   */
  public static BitMatrix sampleGrid(BitMatrix image,
                                     ResultPoint patternPointTL,
                                     ResultPoint patternPointTR,
                                     ResultPoint patternPointBL,
                                     ResultPoint patternPointD,
                                     int dimensionX,
                                     int dimensionY) throws NotFoundException {

    GridSampler gridSampler = GridSampler.getInstance();
    float dimFloatX = dimensionX - 0.5f;
    float dimFloatY = dimensionY - 0.5f;
    return gridSampler.sampleGrid(image, dimensionX, dimensionY,
            0.5f, 0.5f, dimFloatX, 0.5f, dimFloatX, dimFloatY, 0.5f, dimFloatY,
            patternPointTL.getX(), patternPointTL.getY(), patternPointD.getX(), patternPointD.getY(),
            patternPointBL.getX(), patternPointBL.getY(), patternPointTR.getX(), patternPointTR.getY());
  }

  /**
   * Bounds test against the image: x may be 0, but y must be above 0.
   */
  public final boolean isValid(ResultPoint point) {
    return point.getX() >= 0f && point.getX() < image.getWidth() && point.getY() > 0f && point.getY() < image.getHeight();
  }

  /**
   * Returns the Euclidean distance rounded to the nearest int, so callers divide a whole number of
   * pixels.
   */
  public static int distance(ResultPoint a, ResultPoint b) {
    return MathUtils.round(ResultPoint.distance(a, b));
  }

  /**
   * Orders by ascending transition count. The counts are non-negative and bounded by the line
   * length, so the subtraction stays small.
   */
  public static final class TransitionComparator implements Serializable, Comparator<PointPair> {
    @Override
    public int compare(PointPair o1, PointPair o2) {
      return o1.getTransitions() - o2.getTransitions();
    }
  }

  /**
   * Immutable record of one measured line: its two end points and the number of transitions
   * counted between them.
   */
  public static final class PointPair {
    public final ResultPoint pointA;
    public final ResultPoint pointB;
    public final int transitions;

    public ResultPoint getPointA() {
      return pointA;
    }

    public ResultPoint getPointB() {
      return pointB;
    }

    public int getTransitions() {
      return transitions;
    }

    @Override
    public String toString() {
      return pointA + "/" + pointB + "/" + transitions;
    }

    public PointPair(ResultPoint pointA, ResultPoint pointB, int transitions) {
      this.pointA = pointA;
      this.pointB = pointB;
      this.transitions = transitions;
    }
  }
}
