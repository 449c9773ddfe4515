/*
 * Presents seven azan sound choices, lets the user preview one, and stores the chosen index in the
 * owning PrayerTimesCanvas. Commands arrive through commandAction. Play calls startPlayback with
 * previewing false, so the highlighted item picks the resource. startPreview sets previewing true,
 * so the owner's prayerIndex and azanSound pick it instead. Each playback builds a fresh Player
 * from a bundled resource, realizes it, sets the volume from owner.displayMode and starts it, and
 * playerUpdate releases it at end of media. Save writes the index to owner.azanSound, turns the
 * list into a wait screen and asks the owner to refresh and show its canvas.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AzanSoundMenu extends List implements CommandListener, PlayerListener {
	private PrayerTimesCanvas owner;
	private Command playCommand;
	private Command stopCommand;
	private Command backCommand;
	private Command saveCommand;
	private Command cancelCommand;
	/**
	 * The sound currently loaded, or null when nothing plays; startPlayback replaces it, while
	 * releasePlayer, stopPlayback and playerUpdate set it back to null.
	 */
	public Player player;
	/**
	 * Chooses where startPlayback takes its index from: true uses owner state (prayerIndex,
	 * azanSound), false uses the list's current selection.
	 */
	private boolean previewing;

	private String mimeType;
	private String fileExtension;

	/**
	 * Stream handed to Manager.createPlayer; if it stays null (item 6) no player is prepared or
	 * started.
	 */
	private InputStream soundStream;

	/**
	 * Fetched from each new player after realize; when the player offers none, the volume is left
	 * unchanged.
	 */
	private VolumeControl volumeControl;

	AzanSoundMenu(PrayerTimesCanvas owner, String title) {
		super(title,List.IMPLICIT);
		this.owner = owner;
		this.previewing = false;
		init();
	}

	public void init() {
				// clearMenu runs first so that calling init again does not double the items or
				// commands.
				clearMenu();
				this.setTitle("Выбрать звук Азана");
				soundStream = null;
				playCommand = new Command(owner.labels[17], Command.OK, 1);
				stopCommand = new Command(owner.labels[18], Command.OK, 2);
				backCommand = new Command(owner.labels[16], Command.BACK, 1);
				saveCommand = new Command("Сохранить", Command.OK, 3);
				cancelCommand = new Command("Отмена", Command.BACK, 1);
				// Items are appended in the order used as azanSound indices 0 to 6, e.g. index 4
				// plays Athan.amr and index 6 plays nothing.
				append("Азан Мекки", null);append("Азан Медины", null);append("Азан Аль-аксы ", null);
				append("Азан Египта", null);
				append("Короткий Азан", null);
				append("Звуковой сигнал", null);
				append("Без звука", null);
				// owner.azanSound must lie within 0 to 6, because List.setSelectedIndex rejects an
				// index outside the appended items.
				setSelectedIndex(owner.azanSound,true);
				// With no select command, choosing an item only moves the highlight; sound and
				// saving need the explicit Play and Save commands.
				setSelectCommand(null);
				addCommand(playCommand);
				addCommand(stopCommand);
				addCommand(saveCommand);
				addCommand(backCommand);
				setCommandListener(this);
	}
	
	/**
	 * Plays the owner's configured sound rather than the highlighted item.
	 */
	final void startPreview(){
		previewing=true;
		stopPlayback();
		startPlayback();
	}
	
	private void startPlayback() {
		stopPlayback();
		player=null;
		soundStream = null;
                mimeType= "audio/amr";
                fileExtension = "amr";
		try{ 
			if(previewing) {
				// In preview, prayer 0 combined with any of the four full azans plays the Fajr
				// recording, e.g. prayerIndex 0 with azanSound 2 gives /sound/Fajr.amr rather than
				// Alaqsa.
				if(owner.prayerIndex==0 && (owner.azanSound==0||owner.azanSound==1||owner.azanSound==2||owner.azanSound==3)){
					soundStream = getClass().getResourceAsStream("/sound/Fajr." + fileExtension);
					player = Manager.createPlayer(soundStream, mimeType);
				}
				else if(owner.prayerIndex==1){
					soundStream =getClass().getResourceAsStream("/sound/bird.mid");
					player = Manager.createPlayer(soundStream,"audio/midi");
				}
					else{  
						// All other cases map azanSound 0 to 5 onto the same files as the list
						// items, and 6 leaves the stream null.
						if(owner.azanSound==0){ 
							soundStream = getClass().getResourceAsStream("/sound/Makkah." + fileExtension);
							player = Manager.createPlayer(soundStream, mimeType);
						}
						else if(owner.azanSound==1){
							soundStream = getClass().getResourceAsStream("/sound/Madina." + fileExtension);
							player = Manager.createPlayer(soundStream, mimeType);
						}
						else if(owner.azanSound==2){
							soundStream = getClass().getResourceAsStream("/sound/Alaqsa." + fileExtension);
							player = Manager.createPlayer(soundStream, mimeType);
						}
						else if(owner.azanSound==3){
							soundStream = getClass().getResourceAsStream("/sound/Egypt." + fileExtension);
							player = Manager.createPlayer(soundStream, mimeType);
						}
						else if(owner.azanSound==4){
							soundStream = getClass().getResourceAsStream("/sound/Athan." + fileExtension);
							player = Manager.createPlayer(soundStream, mimeType);
						}
						else if(owner.azanSound==5){
							soundStream =getClass().getResourceAsStream("/sound/alarm.mid");
							player = Manager.createPlayer(soundStream,"audio/midi");
						}
						else if (owner.azanSound==6){
							soundStream=null;
						}
				}
			}else{       
			if(this.getSelectedIndex()==0){
				soundStream = getClass().getResourceAsStream("/sound/Makkah." + fileExtension);
				player = Manager.createPlayer(soundStream, mimeType);
			}
			else if(this.getSelectedIndex()==1){
				soundStream = getClass().getResourceAsStream("/sound/Madina." + fileExtension);
				player = Manager.createPlayer(soundStream, mimeType);
			}
			else if(this.getSelectedIndex()==2){
				soundStream = getClass().getResourceAsStream("/sound/Alaqsa." + fileExtension);
				player = Manager.createPlayer(soundStream, mimeType);
			}
			else if(this.getSelectedIndex()==3){
				soundStream = getClass().getResourceAsStream("/sound/Egypt." + fileExtension);
				player = Manager.createPlayer(soundStream, mimeType);
			}
			else if(this.getSelectedIndex()==4){
				soundStream = getClass().getResourceAsStream("/sound/Athan." + fileExtension);
				player = Manager.createPlayer(soundStream, mimeType);
			}
			else if(this.getSelectedIndex()==5){
				soundStream =getClass().getResourceAsStream("/sound/alarm.mid");
				player = Manager.createPlayer(soundStream,"audio/midi");
			}
			else if(this.getSelectedIndex()==6){
				soundStream=null;
			}		
			}
		// The listener is added before start so that END_OF_MEDIA for this player reaches
		// playerUpdate.
		if (soundStream != null) {
			player.addPlayerListener(this);
			// realize must come before getControl, since an unrealized player cannot hand out
			// controls.
			player.realize();
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			if (volumeControl != null){
				// displayMode maps to volume: 1 gives 75, 2 gives 50, 3 gives 25, and any other value
				// gives 100.
				if(owner.displayMode==1)	volumeControl.setLevel(75);
				else if(owner.displayMode==2)volumeControl.setLevel(50);
				else if(owner.displayMode==3)volumeControl.setLevel(25);
				else volumeControl.setLevel(100);
			}
			// prefetch acquires resources before start, so playback begins without that delay.
			player.prefetch();
			player.start();
			}  
		}
		catch (IOException ioe){
			// Shows the exception text for five seconds.
			Alert alert = new Alert("Азан", ""+ioe, null, AlertType.ERROR); alert.setTimeout(5000);
			owner.display.setCurrent(alert);
		}
		catch (MediaException me){
					// Stays on screen until dismissed, because its timeout is FOREVER.
					Alert alert=new Alert("Проблемы со звуком","Невозможно воспроизвести Азан." +
						"1)Пожалуйста, проверьте в настройках телефона \"Режимы\" или \"Профили\""+
						"  и удостоверьтесь что в действующем режиме или профиле включены сигналы в приложениях." +
						"2)Либо удостоверьтесь что отключен режим \"Без звука\""+
						" 3) Выберите звуковой сигнал. " +
						"Попробуйте воспроизвести Азан сново"+
						",если проблема не решена,свяжитесь с нами  "+
						"www.prayer-app.example веб-сайт о помощи пользователям",null,AlertType.ERROR);alert.setTimeout(Alert.FOREVER);
					owner.display.setCurrent(alert);
		}
		catch (Throwable me){
			// Any other failure drops the player without telling the user.
			stopPlayback();
			player=null;
			
		}		
	}

	public void playerUpdate(Player p, String event, Object eventData){
		// Once the current sound ends, its player is released so the next preview starts from a
		// fresh player. An earlier player was released when the current one was started.
		if(event.equals(PlayerListener.END_OF_MEDIA) && p == player){
			try{releasePlayer();}catch(MediaException Me){}
			player = null;
			}
		
		}

	/**
	 * Walks the player down its states one step at a time: stop leaves it PREFETCHED, deallocate
	 * leaves it REALIZED, then close, so each check sees the state the step before produced.
	 */
	private void releasePlayer() throws MediaException {
		if (player != null) {
			if (player.getState() == Player.STARTED)
			player.stop();
			if (player.getState() == Player.PREFETCHED)
			player.deallocate();
			if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED)
			player.close();
		}
		player = null;
	}

	private void clearMenu() {
		deleteAll();
		setTicker(null);
		// On the first init these command fields are still null, which removeCommand accepts
		// without effect.
		removeCommand(saveCommand);
		removeCommand(cancelCommand);
		removeCommand(backCommand);
		removeCommand(playCommand);
		removeCommand(stopCommand);
	}
	
	public void commandAction(Command c, Displayable s) {
		// Commands are matched by identity against the fields; Stop also reaches the checks below
		// but matches none of them.
		if (c == stopCommand)stopPlayback();
		if (c == saveCommand) {
			// the free version only allows items 0, 4 and 5
			if(owner.noLabel.equals("Нет")&&(this.getSelectedIndex()==1||this.getSelectedIndex()==2||this.getSelectedIndex()==3))
			{
				Alert alert = new Alert("Азан для телефона(бесплатная версия)", "Вы можете выбрать только Азан Мекки,короткий Азан и звуковой сигнал в бесплатной версии.Другие варианты доступны в платной версии \"Mobile Athan Plus\" платную версию можете загрузить с сайта www.prayer-app.example.", null, AlertType.ERROR); 
				alert.setTimeout(Alert.FOREVER);
				owner.display.setCurrent(alert);
			}
			else{
				// The index is stored before refresh so that the new sound is part of what
				// gets saved.
				owner.azanSound = this.getSelectedIndex();
				// The list becomes a wait screen whose only command is Cancel, which returns to
				// the canvas.
				clearMenu();
				this.setTitle("Пожалуйста подождите");
				this.setTicker(new Ticker("Пожалуйста подождите"));
				cancelCommand = new Command("Отмена", Command.BACK, 1);
				addCommand(cancelCommand);
				setCommandListener(this);
				// showCanvas is called only after refresh returns.
				owner.refresh();
				owner.showCanvas();
			}
		}
		// Cancel comes only from the wait screen; Back returns to owner.alertSettingsMenu without
		// saving.
		if(c == cancelCommand)owner.showCanvas();
		else if (c == backCommand) owner.display.setCurrent(owner.alertSettingsMenu);
		else if (c == playCommand) {
			// Any running sound stops even when the selected item is then refused.
			stopPlayback();
			if(owner.noLabel.equals("Нет")&&(this.getSelectedIndex()==1||this.getSelectedIndex()==2||this.getSelectedIndex()==3))
			{
				Alert alert = new Alert("Азан для телефона(бесплатная версия)", "Вы можете использовать только Азан Мекки,короткий Азан и звуковой сигнал в бесплатной версии.Другие варианты доступны в платной версии \"Mobile Athan Plus\" платную версию можете загрузить с сайта www.prayer-app.example.", null, AlertType.ERROR); 
				alert.setTimeout(Alert.FOREVER);
				owner.display.setCurrent(alert);
			}
			else{previewing=false;
				startPlayback();}
		}
	}

	/**
	 * Usable whether or not a player exists: MediaException and NullPointerException are swallowed
	 * and player always ends up null.
	 */
	public void stopPlayback(){
		try{ 		
			releasePlayer();
			player.stop();
			player.deallocate();
			player.close();
		}catch(MediaException Me){}catch(NullPointerException NPE){}
		player = null;
	}
}
