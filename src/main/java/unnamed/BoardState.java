package unnamed;

public class BoardState {
    // CLASS VARIABLES //

    public int byteCount;

    public Edge[] edges;
    public int edgeCount;
    public int[] edgeOrder;
    public int edgeCursor;

    public boolean finished;

    public int type;
    public SaveState[] vertices;
    public int vertexCount;
    public int[] savedVertexIds;


    // CLASS METHODS //

    public BoardState() {
        edgeCursor = 0;
        edges = null;
        vertices = null;
        savedVertexIds = new int[20];
        edgeOrder = new int[20];

        reset();
    }

    public void reset() {
        clear();

        byteCount = 0;

        type = -1;
        byteCount += 4;

        edgeCount = 0;
        byteCount += 4;

        vertexCount = 0;
        byteCount += 4;

        edgeCursor = -1;
        byteCount += 4;

        finished = false;
        byteCount += 4;

        for (int i = savedVertexIds.length - 1; i >= 0; i--) {
            savedVertexIds[i] = -1;
            byteCount += 4;
        }

        for (int j = edgeOrder.length - 1; j >= 0; j--) {
            edgeOrder[j] = -1;
            byteCount += 4;
        }
    }

    public void copyFrom(BoardState source) {
        byteCount = 0;

        resetToType(source.type);
        byteCount += 4;

        type = source.type;
        byteCount += 4;
        edgeCount = source.edgeCount;
        byteCount += 4;
        vertexCount = source.vertexCount;
        byteCount += 4;
        finished = source.finished;
        byteCount += 4;

        for (int i = source.edgeCount - 1; i >= 0; i--) {
            edges[source.edgeCount - 1 - i].copyFrom(source.edges[source.edgeCount - 1 - i]);
            byteCount += edges[source.edgeCount - 1 - i].byteSize;
        }

        for (int j = source.vertexCount - 1; j >= 0; j--) {
            vertices[source.vertexCount - 1 - j].copyFrom(source.vertices[source.vertexCount - 1 - j]);
            byteCount += vertices[source.vertexCount - 1 - j].byteSize;
        }

        for (int k = source.savedVertexIds.length - 1; k >= 0; k--) {
            savedVertexIds[source.savedVertexIds.length - 1 - k] = source.savedVertexIds[source.savedVertexIds.length - 1 - k];
            byteCount += 4;
        }

        for (int l = source.edgeOrder.length - 1; l >= 0; l--) {
            edgeOrder[source.edgeOrder.length - 1 - l] = source.edgeOrder[source.edgeOrder.length - 1 - l];
            byteCount += 4;
        }

        edgeCursor = source.edgeCursor;
        byteCount += 4;
    }

    public void copyTo(BoardState target) {
        target.resetToType(type);
        target.type = type;
        target.edgeCount = edgeCount;
        target.vertexCount = vertexCount;

        for (int i = edgeCount - 1; i >= 0; i--)
            target.edges[edgeCount - 1 - i].copyFrom(edges[edgeCount - 1 - i]);

        for (int j = vertexCount - 1; j >= 0; j--)
            target.vertices[vertexCount - 1 - j].copyFrom(vertices[vertexCount - 1 - j]);

        for (int k = savedVertexIds.length - 1; k >= 0; k--)
            target.savedVertexIds[savedVertexIds.length - 1 - k] = savedVertexIds[savedVertexIds.length - 1 - k];

        for (int l = edgeOrder.length - 1; l >= 0; l--)
            target.edgeOrder[edgeOrder.length - 1 - l] = edgeOrder[edgeOrder.length - 1 - l];

        target.edgeCursor = edgeCursor;
        target.finished = finished;
        target.byteCount = byteCount;
    }

    public void clear() {
        edgeCursor = -1;
        finished = false;

        if (edges != null) {
            for (int i = edges.length - 1; i >= 0; i--) {
                if (edges[i] != null)
                    edges[i] = null;
            }

            edges = null;
        }

        if (vertices != null) {
            for (int j = vertices.length - 1; j >= 0; j--) {
                if (vertices[j] != null)
                    vertices[j] = null;
            }

            vertices = null;
        }

        if (edgeOrder != null) {
            for (int k = edgeOrder.length - 1; k >= 0; k--)
                edgeOrder[k] = -1;
        }
    }

    public void sortVertices(int passes) {
        int pass = 0;
        int sortStart = 0;
        int sortEnd = vertexCount / passes - 1;

        if (sortEnd == 0)
            sortEnd = 1;

        if (sortEnd >= vertices.length)
            return;

        while (pass < passes && sortStart != sortEnd) {
            SaveState temp = null;

            for (int i = sortEnd; i >= sortStart; i--)
                vertices[i].slot8 = 0;

            int i = sortEnd + 1;

            for (int j = sortStart; j < i - 1; j++) {
                for (int k = i - 1; k > j; k--) {
                    boolean shouldSwap = false;

                    if (vertices[k].slot7 > vertices[k - 1].slot7) {
                        shouldSwap = true;
                    }
                    else if (vertices[k].slot1 == GameManager.userTeam && !GameManager.soundOn) {
                        if (vertices[k].slot7 == vertices[k - 1].slot7)
                            shouldSwap = true;
                    }

                    if (shouldSwap) {
                        temp = null;
                        vertices[k].slot8 = k - 1 + 1;
                        temp = vertices[k];
                        vertices[k] = vertices[k - 1];
                        vertices[k - 1] = temp;
                    }
                }
            }

            pass++;
            sortStart = sortEnd + 1;
            sortEnd += vertexCount / passes;
        }
    }

    public void recordMatch(int vertexNumber_1, int vertexNumber_2, int answer) {
        if (vertexNumber_1 == -1 || vertexNumber_2 == -1)
            return;

        if (vertexNumber_1 == vertexNumber_2)
            return;

        int index_1 = -1;
        int index_2 = -1;

        for (int i = vertexCount - 1; i >= 0; i--) {
            if (vertices[i].slot1 == vertexNumber_1)
                index_1 = i;
            else if (vertices[i].slot1 == vertexNumber_2)
                index_2 = i;
        }

        if (index_1 != -1 && index_2 != -1) {
            int result;

            vertices[index_1].slot3++;
            vertices[index_2].slot3++;

            // Without a given answer the outcome is picked at random
            if (answer == -1)
                result = (GameManager.randomInt(79) % 3);
            else
                result = answer;

            switch (result) {
                case 0:
                    vertices[index_1].slot7 += 0;
                    vertices[index_1].slot5++;
                    vertices[index_2].slot7 += 2;
                    vertices[index_2].slot4++;
                    break;
                case 1:
                    vertices[index_1].slot7 += 1;
                    vertices[index_1].slot6++;
                    vertices[index_2].slot7 += 1;
                    vertices[index_2].slot6++;
                    break;
                case 2:
                    vertices[index_1].slot7 += 2;
                    vertices[index_1].slot4++;
                    vertices[index_2].slot7 += 0;
                    vertices[index_2].slot5++;
                    break;
            }
        }

        if (answer == -1 && edgeCursor < edgeCount - 1)
            return;

        sortVertices(2);
    }

    public Edge getCurrentEdge() {
        Edge current = new Edge(this);

        if (edgeCursor >= 0 && edgeCursor < edgeCount)
            current.copyFrom(edges[edgeOrder[edgeCursor]]);

        return current;
    }

    public int getEdgeCount() {
        return edgeCount;
    }

    public Edge[] getEdges() {
        Edge[] result = null;

        if (edgeCount > 0) {
            result = new Edge[edgeCount];

            for (int i = edgeCount - 1; i >= 0; i--) {
                result[i] = new Edge(this);
                result[i].copyFrom(edges[i]);
            }
        }

        return result;
    }

    public int getType() {
        return type;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public SaveState[] getVertices() {
        SaveState[] result = null;

        if (vertexCount > 0) {
            result = new SaveState[vertexCount];

            for (int i = vertexCount - 1; i >= 0; i--) {
                result[i] = new SaveState(this);
                result[i].copyFrom(vertices[i]);
            }
        }

        return result;
    }

    public boolean isFinished() {
        return finished;
    }

    public int nextEdge() {
        int vertexId = -1;
        boolean shouldSort = false;

        if (type >= 4)
            return -1;

        if (edgeCursor < edgeCount - 1) {
            edgeCursor++;

            while (edges[edgeOrder[edgeCursor]].firstVertex != GameManager.userTeam && edges[edgeOrder[edgeCursor]].secondVertex != GameManager.userTeam && edgeCursor <= edgeCount - 1) {
                recordMatch(edges[edgeOrder[edgeCursor]].firstVertex, edges[edgeOrder[edgeCursor]].secondVertex, -1);
                edgeCursor++;

                if (edgeCursor > edgeCount - 1) {
                    edgeCursor = edgeCount - 1;
                    shouldSort = true;

                    break;
                }
            }

            if (edges[edgeOrder[edgeCursor]].firstVertex == GameManager.userTeam)
                vertexId = edges[edgeOrder[edgeCursor]].secondVertex;
            else if (edges[edgeOrder[edgeCursor]].secondVertex == GameManager.userTeam)
                vertexId = edges[edgeOrder[edgeCursor]].firstVertex;
            else
                shouldSort = true;
        }
        else {
            shouldSort = true;
        }

        if (shouldSort) {
            finished = true;

            sortVertices(2);
        }

        return vertexId;
    }

    public void setVertexFlag(SaveState state) {
        switch (state.slot1) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                state.slot2 = 0;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                state.slot2 = 1;
                break;
        }
    }

    public void resetToType(int newType) {
        clear();
        reset();

        switch (newType) {
            case 0:
                type = 0;
                edgeCount = 20;
                vertexCount = 10;

                break;
            case 1:
                type = 1;
                edgeCount = 4;
                vertexCount = 8;

                break;
            case 2:
                type = 2;
                edgeCount = 2;
                vertexCount = 4;

                break;
            case 3:
                type = 3;
                edgeCount = 1;
                vertexCount = 2;

                break;
            case 4:
                type = 4;
                edgeCount = 0;
                vertexCount = 0;

                break;
            default:
                type = -1;
                edgeCursor = -1;
                edgeCount = 0;
                vertexCount = 0;
                edges = null;
                vertices = null;

                break;
        }

        if (edgeCount > 0) {
            edges = new Edge[edgeCount];

            for (int i = edgeCount - 1; i >= 0; i--)
                edges[i] = new Edge(this);
        }

        if (vertexCount > 0) {
            vertices = new SaveState[vertexCount];

            for (int j = vertexCount - 1; j >= 0; j--)
                vertices[j] = new SaveState(this);
        }
    }

    public void initType(int type) {
        this.type = type;

        switch (this.type) {
            case 0:
                /*=== /CONFIGURATION 0 ===*/

                // Reset & clear
                clear();
                edgeCount = 20;
                vertexCount = 10;

                // Initialize edges
                edges = new Edge[edgeCount];

                for (int i = edgeCount - 1; i >= 0; i--)
                    edges[i] = new Edge(this);

                // Initialize vertices
                vertices = new SaveState[vertexCount];

                for (int i = vertexCount - 1; i >= 0; i--) {
                    vertices[i] = new SaveState(this);
                    vertices[i].setSlot1(i);
                    setVertexFlag(vertices[i]);

                    savedVertexIds[i] = i;
                }

                // Initial sort
                sortVertices(2);

                // Configure connections
                edges[0].setSlot(0, 1);
                edges[1].setSlot(0, 2);
                edges[2].setSlot(0, 3);
                edges[3].setSlot(0, 4);

                edges[4].setSlot(1, 2);
                edges[5].setSlot(1, 3);
                edges[6].setSlot(1, 4);

                edges[7].setSlot(2, 3);
                edges[8].setSlot(2, 4);

                edges[9].setSlot(3, 4);

                edges[10].setSlot(5, 6);
                edges[11].setSlot(5, 7);
                edges[12].setSlot(5, 8);
                edges[13].setSlot(5, 9);

                edges[14].setSlot(6, 7);
                edges[15].setSlot(6, 8);
                edges[16].setSlot(6, 9);

                edges[17].setSlot(7, 8);
                edges[18].setSlot(7, 9);

                edges[19].setSlot(8, 9);

                // Configure edge order
                edgeOrder[0] = 0;
                edgeOrder[1] = 1;
                edgeOrder[2] = 2;
                edgeOrder[3] = 3;
                edgeOrder[4] = 4;
                edgeOrder[5] = 5;
                edgeOrder[6] = 6;
                edgeOrder[7] = 7;
                edgeOrder[8] = 8;
                edgeOrder[9] = 9;
                edgeOrder[10] = 10;
                edgeOrder[11] = 11;
                edgeOrder[12] = 12;
                edgeOrder[13] = 13;
                edgeOrder[14] = 14;
                edgeOrder[15] = 15;
                edgeOrder[16] = 16;
                edgeOrder[17] = 17;
                edgeOrder[18] = 18;
                edgeOrder[19] = 19;

                break;
            case 1:
                /*=== /CONFIGURATION 1 ===*/

                // Sort
                sortVertices(2);

                // Store top 4 from each half
                for (int i = savedVertexIds.length - 1; i >= 0; i--)
                    savedVertexIds[i] = -1;

                savedVertexIds[0] = vertices[0].slot1;
                savedVertexIds[1] = vertices[1].slot1;
                savedVertexIds[2] = vertices[2].slot1;
                savedVertexIds[3] = vertices[3].slot1;

                savedVertexIds[4] = vertices[5].slot1;
                savedVertexIds[5] = vertices[6].slot1;
                savedVertexIds[6] = vertices[7].slot1;
                savedVertexIds[7] = vertices[8].slot1;

                // Reset & clear
                clear();
                edgeCount = 4;
                vertexCount = 8;

                // Resize & reinitialize edges
                edges = new Edge[edgeCount];

                for (int i = edgeCount - 1; i >= 0; i--)
                    edges[i] = new Edge(this);

                // Resize & generate vertices
                vertices = new SaveState[vertexCount];

                for (int i = vertexCount - 1; i >= 0; i--) {
                    vertices[i] = new SaveState(this);
                    vertices[i].setSlot1(savedVertexIds[i]);
                    setVertexFlag(vertices[i]);
                }

                // Initial sort
                sortVertices(2);

                // Configure connections
                edges[0].setSlot(savedVertexIds[0], savedVertexIds[7]);
                edges[1].setSlot(savedVertexIds[1], savedVertexIds[6]);
                edges[2].setSlot(savedVertexIds[2], savedVertexIds[5]);
                edges[3].setSlot(savedVertexIds[3], savedVertexIds[4]);

                // Configure edge order
                edgeOrder[0] = 0;
                edgeOrder[1] = 1;
                edgeOrder[2] = 2;
                edgeOrder[3] = 3;

                // Finish
                break;
            case 2:
                /*=== /CONFIGURATION 2 ===*/

                // Sort
                sortVertices(1);

                // Store top 4
                for (int i = savedVertexIds.length - 1; i >= 0; i--)
                    savedVertexIds[i] = -1;

                savedVertexIds[0] = vertices[0].slot1;
                savedVertexIds[1] = vertices[1].slot1;
                savedVertexIds[2] = vertices[2].slot1;
                savedVertexIds[3] = vertices[3].slot1;

                // Reset & clear
                clear();
                edgeCount = 2;
                vertexCount = 4;

                // Resize & reinitialize edges
                edges = new Edge[edgeCount];

                for (int i = edgeCount - 1; i >= 0; i--)
                    edges[i] = new Edge(this);

                // Resize & generate vertices
                vertices = new SaveState[vertexCount];

                for (int i = vertexCount - 1; i >= 0; i--) {
                    vertices[i] = new SaveState(this);
                    vertices[i].setSlot1(savedVertexIds[i]);
                    setVertexFlag(vertices[i]);
                }

                // Configure connections
                edges[0].setSlot(savedVertexIds[0], savedVertexIds[2]);
                edges[1].setSlot(savedVertexIds[1], savedVertexIds[3]);

                // Configure edge order
                edgeOrder[0] = 0;
                edgeOrder[1] = 1;

                // Finish
                break;
            case 3:
                /*=== /CONFIGURATION 3 ===*/

                // Sort
                sortVertices(1);

                // Store top 2
                for (int i = savedVertexIds.length - 1; i >= 0; i--)
                    savedVertexIds[i] = -1;

                savedVertexIds[0] = vertices[0].slot1;
                savedVertexIds[1] = vertices[1].slot1;

                // Reset & clear
                clear();
                edgeCount = 1;
                vertexCount = 2;

                // Resize & reinitialize edges
                edges = new Edge[edgeCount];

                for (int i = edgeCount - 1; i >= 0; i--)
                    edges[i] = new Edge(this);

                // Resize & generate vertices
                vertices = new SaveState[vertexCount];

                for (int i = vertexCount - 1; i >= 0; i--) {
                    vertices[i] = new SaveState(this);
                    vertices[i].setSlot1(savedVertexIds[i]);
                    setVertexFlag(vertices[i]);
                }

                // Configure connections
                edges[0].setSlot(savedVertexIds[0], savedVertexIds[1]);

                // Configure edge order
                edgeOrder[0] = 0;

                // Finish
                break;
            case 4:
                // All done
                break;
            default:
                // Skip
                clear();

                this.type = -1;
                finished = false;
                edgeCount = 0;
                vertexCount = 0;
                edges = null;
                vertices = null;

                break;
        }
    }
}
