package listener;

import java.util.List;

import com.tornerix.android.tv.bean.Choice;

/** The screen behind a StateHolder choice dialog (kind 22): gives the choices and takes the pick. */
public interface ChoiceListener {

    List<Choice> getChoices();

    void onChoiceClick(Choice choice);
}
