/*
 * Plain holder for one rule: id, text, category and two timestamp strings, all set by the
 * constructor.
 */
package app.data;

public class Rule {
    public int id;
    public String ruleText, ruleCategory, createdAt, updatedAt;

    public Rule(int id, String ruleText, String ruleCategory, String createdAt, String updatedAt) {
        this.id = id;
        this.ruleText = ruleText;
        this.ruleCategory = ruleCategory;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
