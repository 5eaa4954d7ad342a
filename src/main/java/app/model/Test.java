/*
 * Pairs a numeric id with a name, and getKey gives that id as decimal text.
 */
package app.model;

public class Test {
    public int id;
    public String name;

    public Test(int id, String name){
        this.id = id;
        this.name = name;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    public String getTitle() {
        return name;
    }
}
