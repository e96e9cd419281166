import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class GoToMyITunes$39
  implements ChangeListener
{
  final JSlider val$slider;

  GoToMyITunes$39(JSlider slider)
  {
    this.val$slider = slider;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    GoToMyITunes.access$2402(this.val$slider.getValue());
  }
}
