/*
 * Holds one quiz question: text, four options and answer.
 */
package bg.bvn.kbctelugu;

public class QuesAns {
	public int QuestionID;
	public String QuestionName;
	public String OptionA;
	public String OptionB;
	public String OptionC;
	public String OptionD;
	public String Answer;
	
}
