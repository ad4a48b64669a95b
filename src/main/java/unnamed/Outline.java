package unnamed;

public class Outline {

    public Rect[] outerPoints;
    public Rect[] innerPoints;

    public int pointCount;

    final Game owner;


    public Outline(Game game) {
        owner = game;
        outerPoints = null;
        innerPoints = null;
        pointCount = 0;
    }


    public Rect getOuterPoint(int pointIndex, Point translation) {
        if (pointIndex < 0 || pointIndex >= pointCount)
            return null;

        Rect rect = new Rect();
        rect.copyFrom(outerPoints[pointIndex]);
        rect.x += translation.x;
        rect.y += translation.y;

        return rect;
    }


    public Rect getInnerPoint(int pointIndex, Point translation) {
        if (pointIndex < 0 || pointIndex >= pointCount)
            return null;

        Rect rect = new Rect();
        rect.copyFrom(innerPoints[pointIndex]);
        rect.x += translation.x;
        rect.y += translation.y;

        return rect;
    }


     public void allocate(int n) {
        if (n <= 0)
                return;

        destroy();

        pointCount = n;

        outerPoints = new Rect[pointCount];
        innerPoints = new Rect[pointCount];

        for (int a = pointCount - 1; a >= 0; a--) {
            outerPoints[a] = new Rect();
            outerPoints[a].reset();
            innerPoints[a] = new Rect();
            innerPoints[a].reset();
        }
    }


     public void setBoxes(int pointIndex, Rect outerRect, Rect innerRect) {
      if (pointIndex >= 0 && pointIndex < pointCount) {
        outerPoints[pointIndex].copyFrom(outerRect);
        innerPoints[pointIndex].copyFrom(innerRect);
      }
    }


     public void destroy() {
        if (outerPoints != null) {
            for (int i = pointCount - 1; i >= 0; i--) {
                if (outerPoints[i] != null) {
                    outerPoints[i] = null;
                }
            }
            outerPoints = null;
        }

        if (innerPoints != null) {
            for (int i = pointCount - 1; i >= 0; i--) {
                if (innerPoints[i] != null) {
                    innerPoints[i] = null;
                }
            }
            innerPoints = null;
        }

        pointCount = 0;
    }

}
