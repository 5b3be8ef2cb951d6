/*
 * Room entity for the support table, with a generated integer key and one nullable support number
 * string.
 */
package app.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "support")
public class SupportEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String support_number;

    public SupportEntity(String support_number) {
        this.support_number = support_number;
    }
}
