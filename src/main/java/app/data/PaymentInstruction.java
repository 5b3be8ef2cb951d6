package app.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The payment numbers and the three help links from paymentinstruction.php.
 */
@Entity(tableName = "payment")
public class PaymentInstruction {
    /**
     * The constructor leaves id at 0, which the insert turns into a newly assigned key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String bkashNumber, nagadNumber, rocketNumber, addMoneyLink, roomLink, matchJoinLink;

    public PaymentInstruction(String bkashNumber, String nagadNumber, String rocketNumber,
                              String addMoneyLink, String roomLink, String matchJoinLink) {
        this.bkashNumber = bkashNumber;
        this.nagadNumber = nagadNumber;
        this.rocketNumber = rocketNumber;
        this.addMoneyLink = addMoneyLink;
        this.roomLink = roomLink;
        this.matchJoinLink = matchJoinLink;
    }
}
