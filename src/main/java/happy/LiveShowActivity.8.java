package happy;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import com.NordaTra.IAVCallback;
import happy.entity.BigGiftShowBean;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.DownLoadPictureUtil;
import happy.util.ImageUtil;
import happy.util.PixValue;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback{

	int offsetY;
	List<BigGiftShowBean> BigGiftlist = new ArrayList<BigGiftShowBean>();	
   

	/**
	 * Builds a BigGiftShowBean for one gift event, maps the gift index to a display type, a
	 * caption, a screen offset and an animation id, queues that bean in BigGiftlist and then calls
	 * playAnimation. Any index without a case still queues a bean, holding only the sender name,
	 * head image and the "送了" caption.
	 */
	private void hasEffect(final int m_nItemIndex,
			final String fromUrl,final String toUrl, int m_nItemNum,
			final String fromUsername, final int fromUserid,
			final String toUsername, final int toUserId, String giftName, int roomIdx, int muti , String familyName){ // 特效
		
		// A head URL without the "http" prefix is taken as relative and gets DataLoader.IMAGEURL
		// in front; an empty or null URL is left as it is.
		String fromheadurl = fromUrl;
		String toheadurl = toUrl;
		if(!TextUtils.isEmpty(fromheadurl) && !fromheadurl.startsWith("http")){
			fromheadurl = DataLoader.IMAGEURL + fromheadurl;
		}
		if(!TextUtils.isEmpty(toheadurl) && !toheadurl.startsWith("http")){
			toheadurl =DataLoader.IMAGEURL + toheadurl;
		}
		
		final BigGiftShowBean giftbean = new BigGiftShowBean();
		// A sender id of 0 is shown as "神秘人", and the head image falls back to the bare
		// DataLoader.IMAGEURL.
		if(fromUserid==0)
		{
			giftbean.setUserNameCnt("神秘人");
			fromheadurl=DataLoader.IMAGEURL;
		}
		else giftbean.setUserNameCnt(fromUsername+"["+ fromUserid+"]");
		giftbean.setHeadImage(fromheadurl);
		
		final SpannableStringBuilder builder = new SpannableStringBuilder();	
		// Receiver names longer than 6 characters keep their first 5 and get "..." added, so
		// "abcdefg" shows as "abcde...". A name of exactly 6 is shown whole, and a null receiver
		// name throws here.
		if(toUsername.length() > 6){
			builder.append("送了" + toUsername.substring(0, 5) + "..."+ "[" + toUserId + "]");
		}else{
			builder.append("送了" + toUsername + "[" + toUserId + "]");
		}

		
		final List<String> urlList = new ArrayList<String>();
		final List<String> filenamelList = new ArrayList<String>();
		
		// The setPosition offsets are fractions of offsetY, and most cases move the effect up by
		// all of it, some by half or a third. Integer division truncates, so with offsetY 100 the
		// value -offsetY/3 is -33, and with offsetY 10 the value -offsetY*3/5 is -6.
		switch(m_nItemIndex){
		case 20210:
			//520
			giftbean.setTpye(0);
			builder.append(addOneDrawable());
			builder.append("场520kiss");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(129,"","");
			break;
		case 20213:
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("场ROSEONLY");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(115,"","");
			break;
		// This case adds no caption, so the bean keeps only the "送了" text built above.
		case 10991000:
			giftbean.setTpye(20);
			addAnimationOrder(110,"","");
			break;
		case 201:
			giftbean.setTpye(2);
			builder.append(addOneDrawable());
			builder.append("束烟花");
			giftbean.setPosition(0, offsetY / 3);
			addAnimationOrder(105,"","");
			break;
		case 208:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个阳光豪宅");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(117,"","");
			break;
		case 209:
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("个春暖花开");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(119,"","");
			break;
		case 210:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个一生一世");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(122,"","");
			break;
		case 211:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个我爱你");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(121,"","");
			break;
		case 212: // 摇钱树
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个摇钱树");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(128,"","");
			break;
		case 204: // 蛋糕
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个蛋糕");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(102,"","");
			break;
		case 504:
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个怦然心动");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(134,"","");
			break;
		case 502:
			giftbean.setTpye(4);
			builder.append(addOneDrawable());
			builder.append("个天空之城");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(132,"","");
			break;
		case 40008: // 一吻定情
			giftbean.setTpye(5);
			builder.append(addOneDrawable());
			builder.append("个一吻定情");
			giftbean.setPosition(0, -offsetY/2);
			addAnimationOrder(113,"","");
			break;
		case 501:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("个金话筒");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(131,"","");
			break;
		case 503: // 双水晶舞鞋
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("双水晶舞鞋");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(133,"","");
			break;
		case 207:
			giftbean.setTpye(0);
			builder.append(addOneDrawable());
			builder.append("场车队");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(116,"","");
			break;
		case 203:
			giftbean.setTpye(1);
			builder.append(addOneDrawable());
			builder.append("辆跑车");
			giftbean.setPosition(0, -offsetY);
			addAnimationOrder(101,"","");
			break;
		case 303:// 飞机
			giftbean.setTpye(0);
			builder.append(addOneDrawable());
			builder.append("架飞机");
			giftbean.setPosition(0, -offsetY/2);
			addAnimationOrder(103,"","");
			break;
		case 40009: // 泰坦尼克
			giftbean.setTpye(99);
			if(TextUtils.isEmpty(fromheadurl))
				fromheadurl="test";
			if(TextUtils.isEmpty(toheadurl))
				toheadurl="test";
			builder.append(addOneDrawable());
			builder.append("个泰坦尼克");
			giftbean.setPosition(0, -offsetY);
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));		
			// Only this case replaces an empty head URL, putting the fixed file name "test" in its
			// place before the name is derived and the download starts, so both list entries get a
			// real value.
			final DownLoadPictureUtil downLoadPictureUtil5 = new DownLoadPictureUtil(urlList,
					filenamelList);		
			// downs() runs before setOnCompletedListener, so the listener is attached only after
			// the download has started and the image-based animation order is queued only from
			// these callbacks.
			downLoadPictureUtil5.downs();
			downLoadPictureUtil5.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(118,"assets/animation/defaulthead.png","assets/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					// The file name list was filled in from-then-to order, so index 0 is the
					// sender's image and index 1 the receiver's; this call needs both, so swapping
					// the add calls above would swap the heads in the animation.
					addAnimationOrder(118,downLoadPictureUtil5.getImage(filenamelList.get(0)),downLoadPictureUtil5.getImage(filenamelList.get(1)));
				}
			});		
			break;
		case 40005:
			// This case moves the effect right by 50 dip rather than up, and it clears the "送了"
			// caption so it can build its own "带...占领" text from the receiver name, shortened the
			// same way as above.
			giftbean.setTpye(5);
			giftbean.setPosition(PixValue.dip.valueOf(50.0F), 0);
			builder.clear();;
			if(toUsername.length() > 6)	
			builder.append("带" + toUsername.substring(0, 5) + "..." + "[" + toUserId
							+ "]" + "占领");
			else 
			builder.append("带" + toUsername + "[" + toUserId+ "]" + "占领");
			
			builder.append(addFirstDrawable());
			builder.append("啦");
			// Unlike the Titanic case, an empty head URL is passed through here unchanged, to both
			// the name lookup and the download.
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));
			final DownLoadPictureUtil downLoadPictureUtil2 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil2.downs();
			downLoadPictureUtil2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(106,"file:///android_asset/animation/defaulthead.png","file:///android_asset/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(106,downLoadPictureUtil2.getImage(filenamelList.get(0)),downLoadPictureUtil2.getImage(filenamelList.get(1)));
				}
			});		
			
			break;
		case 40006: // 游轮			
			giftbean.setTpye(3);
			builder.append(addOneDrawable());
			builder.append("艘轮船");
			giftbean.setPosition(0, -offsetY );
			urlList.add(fromheadurl);
			urlList.add(toheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			filenamelList.add(ImageUtil.getFileNameFromUrl(toheadurl));		
			final DownLoadPictureUtil downLoadPictureUtil3 = new DownLoadPictureUtil(urlList,
					filenamelList);		
			downLoadPictureUtil3.downs();
			downLoadPictureUtil3.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(104,"assets/animation/defaulthead.png","assets/animation/defaulthead.png");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(104,downLoadPictureUtil3.getImage(filenamelList.get(0)),downLoadPictureUtil3.getImage(filenamelList.get(1)));
				}
			});
			break;
		case 40007:
			giftbean.setTpye(3);
			builder.append(addOneDrawable());
			builder.append("个一起看海");
			giftbean.setPosition(0, -offsetY/2 );
			addAnimationOrder(114,"","");
			break;
			
		case 99991000:
			giftbean.setTpye(11);
			// These header cases replace the sender label with the "name(id)" form, so the "神秘人"
			// label set above for id 0 is overwritten. Their caption is never cleared, so they
			// still show the "送了" text.
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY / 3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil4 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil4.downs();
			downLoadPictureUtil4.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					// The animation id is taken from the type set above: type 11 gives 107, and
					// the two cases below give 108 (type 12) and 109 (type 13), so changing
					// setTpye in these cases also moves the animation id.
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil4.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
	
		
		case 99991001:
			giftbean.setTpye(12);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY/3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil5_1 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil5_1.downs();
			downLoadPictureUtil5_1.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil5_1.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
		case 99991002:
			giftbean.setTpye(13);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY/3);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil5_2 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil5_2.downs();
			downLoadPictureUtil5_2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(giftbean.getTpye() + 96, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(giftbean.getTpye() + 96, downLoadPictureUtil5_2.getImage(filenamelList.get(0)),"");
				}
			});
			
			break;
		// For a sender id of 0 the caption shows "神秘ID" instead of the number, but the label line
		// above still uses the raw id.
		case 2990001:
			giftbean.setTpye(98);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			String str_from_id;
			if (fromUserid == 0) {
			    str_from_id = "神秘ID";
			} 
			else { 
			    str_from_id = ""+fromUserid;
			}
			// The caption is cleared and rebuilt as a "恭喜" line naming the sender, so the receiver
			// text built above is dropped for this case.
			builder.clear(); 
			giftbean.setFamilyName(familyName);
			giftbean.setRoomIDX(roomIdx);
			giftbean.setMultiple(muti);
			// the sender's name is the one shortened here
			if(fromUsername != null && fromUsername.length() > 6){
				builder.append("恭喜" + fromUsername.substring(0, 5)+ "..." + "[" + str_from_id + "]"+ "送出"+giftName+"中");
			}
			else {
				builder.append("恭喜" + fromUsername+ "[" + str_from_id + "]"+ "送出"+giftName+"中");
			}
			addAnimationOrder(120,"","");
			break;
		case 999992000:
			giftbean.setTpye(13);
			giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
			giftbean.setPosition(0, -offsetY*3/5);
			urlList.add(fromheadurl);
			filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
			final DownLoadPictureUtil downLoadPictureUtil7 = new DownLoadPictureUtil(urlList,
					filenamelList);
			
			downLoadPictureUtil7.downs();
			downLoadPictureUtil7.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				@Override
				public void onFailure() {	
					addAnimationOrder(123, "assets/animation/defaulthead.png"	,"");						
				}	
				
				@Override
				public void OnCompleted() {
					addAnimationOrder(123, downLoadPictureUtil7.getImage(filenamelList.get(0)),"");
				}
			});						
			break;
			
		
			
			case 22990003 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16_3 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16_3.downs();
				downLoadPictureUtil16_3.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(126, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 126, downLoadPictureUtil16_3.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
				
				case 22990004 :
					giftbean.setTpye(13);
					giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
					giftbean.setPosition(0, -offsetY/3);
					
					urlList.add(fromheadurl);
					filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
					final DownLoadPictureUtil downLoadPictureUtil16_4 = new DownLoadPictureUtil(urlList,
							filenamelList);
					
					downLoadPictureUtil16_4.downs();
					downLoadPictureUtil16_4.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
						@Override
						public void onFailure() {	
							addAnimationOrder(127, "assets/animation/defaulthead.png"	,"");						
						}	
						
						@Override
						public void OnCompleted() {
							addAnimationOrder(127, downLoadPictureUtil16_4.getImage(filenamelList.get(0)),"");
						}
					});			
					break;
				case 22990100 :
					giftbean.setTpye(13);
					giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
					// This is the only header case placed 50 dip down instead of moving up by a
					// fraction of offsetY.
					giftbean.setPosition(0, PixValue.dip.valueOf(50.0F));
					
					urlList.add(fromheadurl);
					filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
					final DownLoadPictureUtil downLoadPictureUtil16_5 = new DownLoadPictureUtil(urlList,
							filenamelList);
					
					downLoadPictureUtil16_5.downs();
					downLoadPictureUtil16_5.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
						@Override
						public void onFailure() {	
							addAnimationOrder(130, "assets/animation/defaulthead.png"	,"");						
						}	
						
						@Override
						public void OnCompleted() {
							addAnimationOrder(130, downLoadPictureUtil16_5.getImage(filenamelList.get(0)),"");
						}
					});			
					break;
			case 22990001 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16.downs();
				downLoadPictureUtil16.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(124, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 124, downLoadPictureUtil16.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
			case 22990002 :
				giftbean.setTpye(13);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);
				
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil16_2 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil16_2.downs();
				downLoadPictureUtil16_2.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						addAnimationOrder(125, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder( 125, downLoadPictureUtil16_2.getImage(filenamelList.get(0)),"");
					}
				});			
				break;
				
			// The case label works out to 11990006, and the one below to 11990007.
			case 11 * 1000000 + 990 * 1000 + 6:
				giftbean.setTpye(12);
				giftbean.setUserNameCnt(fromUsername+"("+ fromUserid+")");
				giftbean.setPosition(0, -offsetY/3);

				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil10 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil10.downs();
				downLoadPictureUtil10.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
					@Override
					public void onFailure() {	
						// This case adds 100 to the type rather than 96: type 12 gives 112 here,
						// and the case below gives 111 from type 11.
						addAnimationOrder(giftbean.getTpye() + 100, "assets/animation/defaulthead.png"	,"");						
					}	
					
					@Override
					public void OnCompleted() {
						addAnimationOrder(giftbean.getTpye() + 100, downLoadPictureUtil10.getImage(filenamelList.get(0)),"");
					}
				});
				
			
				break;
				
			  case 11 * 1000000 + 990 * 1000  + 7:
				giftbean.setTpye(11);
				giftbean.setUserNameCnt(fromUsername + "("+ fromUserid + ")");
				giftbean.setPosition(0, -offsetY/3);
	
				urlList.add(fromheadurl);
				filenamelList.add(ImageUtil.getFileNameFromUrl(fromheadurl));
				final DownLoadPictureUtil downLoadPictureUtil11 = new DownLoadPictureUtil(urlList,
						filenamelList);
				
				downLoadPictureUtil11.downs();
				downLoadPictureUtil11.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {						
				
					@Override
					public void onFailure() {	
						addAnimationOrder(giftbean.getTpye() + 100, "assets/animation/defaulthead.png"	,"");						
					}	
				
					@Override
					public void OnCompleted() {
						addAnimationOrder(giftbean.getTpye() + 100, downLoadPictureUtil11.getImage(filenamelList.get(0)),"");
					}
				});
				break;
			default:
				break;
		}
		
		
		// For download cases this runs before the callbacks fire, so the bean is queued and
		// playAnimation is called while their animation order is still pending.
		giftbean.setGiftCnt(builder);
		BigGiftlist.add(giftbean);
		
		DebugLog.d("LiveShowActivity", "hasEffect giftbean: "+ giftbean);
		
		playAnimation();
	};

 
	
}
