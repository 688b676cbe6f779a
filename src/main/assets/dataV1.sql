-- Builds dataV1.db (python3 -c "import sqlite3; sqlite3.connect('dataV1.db').executescript(open('dataV1.sql').read())").
-- chapter: a type lists its chapters; a chapter's title is the type of its sub list.
-- Texts cut at ")" into items "字(pīn", and at "#*" into paragraphs.
CREATE TABLE chapter (
    id INTEGER PRIMARY KEY,
    chapterId INTEGER NOT NULL DEFAULT 0,
    type TEXT NOT NULL,
    title TEXT NOT NULL,
    haveSubsection INTEGER NOT NULL DEFAULT 0,
    mp3url TEXT NOT NULL DEFAULT '',
    content TEXT NOT NULL DEFAULT ''
);

CREATE TABLE practice (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    monosyllableUrl TEXT NOT NULL DEFAULT '',
    monosyllable TEXT NOT NULL DEFAULT '',
    disyllableUrl TEXT NOT NULL DEFAULT '',
    disyllable TEXT NOT NULL DEFAULT '',
    articlesUrl TEXT NOT NULL DEFAULT '',
    articles TEXT NOT NULL DEFAULT '',
    topicsUrl TEXT NOT NULL DEFAULT '',
    topics TEXT NOT NULL DEFAULT ''
);

INSERT INTO chapter (id, chapterId, type, title, haveSubsection, content) VALUES
(1, 0, '字词发音', '第一章 声母', 0, ''),
(2, 0, '字词发音', '第二章 韵母', 0, ''),
(3, 0, '字词发音', '第三章 声调', 1, '阴平 阳平 上声 去声'),
(4, 0, '命题说话', '第一章 说话要求', 0, ''),
(5, 0, '命题说话', '第二章 话题示例', 0, '');

INSERT INTO chapter (id, chapterId, type, title, mp3url, content) VALUES
(11, 1, '第一章 声母', '双唇音 b p m', 'https://audio.putonghua.example/chapter/11.mp3',
 '八(bā)百(bǎi)标(biāo)兵(bīng)奔(bēn)北(běi)坡(pō)，炮(pào)兵(bīng)并(bìng)排(pái)北(běi)边(biān)跑(pǎo)。#*妈(mā)妈(ma)骑(qí)马(mǎ)，马(mǎ)慢(màn)，妈(mā)妈(ma)骂(mà)马(mǎ)。'),
(12, 1, '第一章 声母', '唇齿音 f', 'https://audio.putonghua.example/chapter/12.mp3',
 '粉(fěn)红(hóng)墙(qiáng)上(shàng)画(huà)凤(fèng)凰(huáng)。'),
(21, 2, '第二章 韵母', '单韵母 a o e', 'https://audio.putonghua.example/chapter/21.mp3',
 '阿(ā)姨(yí)喝(hē)水(shuǐ)，哥(gē)哥(ge)唱(chàng)歌(gē)。'),
(31, 3, '第三章 声调', '四声练习', 'https://audio.putonghua.example/chapter/31.mp3',
 '妈(mā)麻(má)马(mǎ)骂(mà)。#*高(gāo)扬(yáng)转(zhuǎn)降(jiàng)。'),
(41, 4, '第一章 说话要求', '说话要求', 'https://audio.putonghua.example/chapter/41.mp3',
 '说(shuō)话(huà)三(sān)分(fēn)钟(zhōng)，语(yǔ)音(yīn)自(zì)然(rán)。'),
(51, 5, '第二章 话题示例', '我的愿望', 'https://audio.putonghua.example/chapter/51.mp3',
 '我(wǒ)的(de)愿(yuàn)望(wàng)是(shì)当(dāng)一(yì)名(míng)老师(lǎo shī)。#*我(wǒ)喜(xǐ)欢(huan)孩(hái)子(zi)。'),
(52, 5, '第二章 话题示例', '我的家乡', 'https://audio.putonghua.example/chapter/52.mp3',
 '我(wǒ)的(de)家(jiā)乡(xiāng)在(zài)江(jiāng)南(nán)。'),
(61, 0, '单音节', '单音节字词（一）', 'https://audio.putonghua.example/chapter/61.mp3',
 '八(bā)百(bǎi)标(biāo)兵(bīng)奔(bēn)北(běi)坡(pō)炮(pào)排(pái)跑(pǎo)妈(mā)马(mǎ)'),
(62, 0, '单音节', '单音节字词（二）', 'https://audio.putonghua.example/chapter/62.mp3',
 '粉(fěn)红(hóng)墙(qiáng)画(huà)凤(fèng)'),
(71, 0, '多音节', '多音节词语（一）', 'https://audio.putonghua.example/chapter/71.mp3',
 '爱护(àihù)北方(běifāng)参加(cānjiā)大学(dàxué)儿童(értóng)发展(fāzhǎn)'),
(72, 0, '多音节', '多音节词语（二）', 'https://audio.putonghua.example/chapter/72.mp3',
 '光明(guāngmíng)和平(hépíng)结果(jiéguǒ)科学(kēxué)劳动(láodòng)'),
(81, 0, '范文', '作品1号', 'https://audio.putonghua.example/chapter/81.mp3',
 '那(nà)是(shì)力(lì)争(zhēng)上(shàng)游(yóu)的(de)一(yì)种(zhǒng)树(shù)。#*它(tā)的(de)干(gàn)呢(ne)，通(tōng)常(cháng)是(shì)丈(zhàng)把(bǎ)高(gāo)。'),
(82, 0, '范文', '作品2号', 'https://audio.putonghua.example/chapter/82.mp3',
 '春(chūn)天(tiān)来(lái)了(le)，小(xiǎo)草(cǎo)偷(tōu)偷(tōu)地(de)从(cóng)土(tǔ)里(lǐ)钻(zuān)出(chū)来(lái)。');

INSERT INTO practice (id, title, monosyllableUrl, monosyllable, disyllableUrl, disyllable, articlesUrl, articles, topicsUrl, topics) VALUES
(1, '模拟试卷（一）',
 'https://audio.putonghua.example/practice/1/monosyllable.mp3',
 '八(bā)百(bǎi)标(biāo)兵(bīng)奔(bēn)北(běi)坡(pō)炮(pào)排(pái)跑(pǎo)妈(mā)马(mǎ)',
 'https://audio.putonghua.example/practice/1/disyllable.mp3',
 '爱护(àihù)北方(běifāng)参加(cānjiā)大学(dàxué)儿童(értóng)发展(fāzhǎn)光明(guāngmíng)',
 'https://audio.putonghua.example/practice/1/articles.mp3',
 '那(nà)是(shì)力(lì)争(zhēng)上(shàng)游(yóu)的(de)一(yì)种(zhǒng)树(shù)。#*它(tā)的(de)干(gàn)呢(ne)，通(tōng)常(cháng)是(shì)丈(zhàng)把(bǎ)高(gāo)。',
 'https://audio.putonghua.example/practice/1/topics.mp3',
 '我(wǒ)的(de)愿(yuàn)望(wàng)'),
(2, '模拟试卷（二）',
 'https://audio.putonghua.example/practice/2/monosyllable.mp3',
 '粉(fěn)红(hóng)墙(qiáng)画(huà)凤(fèng)',
 'https://audio.putonghua.example/practice/2/disyllable.mp3',
 '和平(hépíng)结果(jiéguǒ)科学(kēxué)',
 '', '', '', '');
