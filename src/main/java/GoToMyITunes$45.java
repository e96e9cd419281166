import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToMyITunes$45
  implements ActionListener
{
  final GoToMyITunes this$0;

  GoToMyITunes$45(GoToMyITunes goToMyITunes)
  {
    this.this$0 = goToMyITunes;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    this.this$0.windowClosing(null);
  }
}
