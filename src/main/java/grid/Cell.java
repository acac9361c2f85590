package grid;

/** One cell of a Grid: the ids of up to four articles it holds (null where it holds fewer). */
public class Cell {
    public String firstId;
    public String secondId;
    public String thirdId;
    public String fourthId;
}
